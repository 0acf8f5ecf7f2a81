/* Stand-in for Play Services' app indexing Action, built by Action.Builder. */
package com.google.android.gms.appindexing;

/**
 * Unlike Play Services, whose build() makes a new Action, this returns one shared instance.
 */
public class Action {
    private String type;
    private Thing thing;
    private String status;

    @Override
    public String toString() {
        return type + " " + thing + " " + status;
    }

    public static class Builder {
        private final Action action = new Action();

        public Builder(String type) {
            action.type = type;
        }

        public Builder setObject(Thing thing) {
            action.thing = thing;
            return this;
        }

        public Builder setActionStatus(String status) {
            action.status = status;
            return this;
        }

        public Action build() {
            return action;
        }
    }
}
