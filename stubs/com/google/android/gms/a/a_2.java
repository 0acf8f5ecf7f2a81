package com.google.android.gms.a;

/* Stand-in for Play Services' app indexing Action (obfuscated a_2), built by a_3. */
public class a_2 {
    private String type;
    private d thing;
    private String status;

    @Override
    public String toString() {
        return type + " " + thing + " " + status;
    }

    public static class a_3 {
        private final a_2 action = new a_2();

        public a_3(String type) {
            action.type = type;
        }

        /** Object. */
        public a_3 a(d thing) {
            action.thing = thing;
            return this;
        }

        /** Action status. */
        public a_3 b(String status) {
            action.status = status;
            return this;
        }

        public a_2 a() {
            return action;
        }
    }
}
