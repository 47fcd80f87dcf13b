package org.a.a;

import org.a.c.a.b;

public final class aa extends b {

    @Override
    public final org.a.c.a.f a(org.a.c.a.h state, org.a.c.a.g matchedParagraph) {

        org.a.c.a.f strike = null;

        // Matches only when state.e() is below 4; otherwise, or without a regex match, null is
        // returned.
        if (state.e() < 4) {

            int nonSpace = state.c();

            CharSequence ln = state.a();
            CharSequence nsLn = ln.subSequence(nonSpace, ln.length());

            if (z.a.matcher(nsLn).matches()) {
                strike = org.a.c.a.f.a(new org.a.c.a.d[]{new z()}).a(ln.length());
            }

        }

        return strike;
    }
}
