// Stand-in for the push service's client (not available here): the instance-id result holding the push token.
package com.google.firebase.iid;

public class a_2 {
    private final String token;

    public a_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
