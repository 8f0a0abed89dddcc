/*
 * Immutable record of a count and an event type, built through its Builder and read by the
 * statistics logger.
 */
package com.xiaomi.gamecenter.sdk.statistics;

public final class OneTrackNumBean {
    final int num;
    final String eventType;

    private OneTrackNumBean(Builder builder) {
        num = builder.num;
        eventType = builder.eventType;
    }

    public static final class Builder {
        private int num;
        private String eventType;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        /**
         * Copies the current values, so later builder calls do not change beans already built.
         * Unset fields are 0 and null.
         */
        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
