package org.a.a;

import org.a.b.b;
import org.a.b.c;

public final class c_2 extends org.a.c.a.a_2 {

    private final c a = new c();

    @Override
    public final b b() {
        return a;
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final boolean a(b container) {
        return true;
    }

    @Override
    public final org.a.c.a.c a (org.a.c.a.h parserState){
        org.a.c.a.c result = null;
        int nonSpace = parserState.c();

        if(b(parserState, nonSpace)) {

            int newIndex = parserState.d() + parserState.e() + 1;
            int column = newIndex;

            // If g.c holds for the character after '>', the column advances by one more.
            if (org.a.a.c.g.c(parserState.a(), nonSpace + 1))
                column++;

            result = org.a.c.a.c.b(column);
        }

        return result;
    }

    /**
     * True only when e() is below g.a, nonSpace lies inside the line, and the character there is
     * '>'.
     */
    static boolean b(org.a.c.a.h parserState, int nonSpace) {
        CharSequence ln = parserState.a();
        return(parserState.e() < org.a.a.c.g.a && nonSpace < ln.length() && ln.charAt(nonSpace) == '>');
    }

}
