package org.a.a;

import org.a.c.a.b;

public final class d extends b {

    @Override
    public final org.a.c.a.f a(org.a.c.a.h parserState, org.a.c.a.g matchedParagraph) {

        org.a.c.a.f result = null;
        int nonSpace = parserState.c();

        // Uses c_2's '>' test so starting and continuing agree; the column is d()+e()+1, plus one
        // if g.c holds.
        if(c_2.b(parserState, nonSpace)){

            int newColumn = parserState.d() + parserState.e() + 1;

            if (org.a.a.c.g.c(parserState.a(), nonSpace + 1))
                newColumn++;

            result = org.a.c.a.f.a(new org.a.c.a.d[]{new c_2()}).b(newColumn);
        }

        return result;
    }
}
