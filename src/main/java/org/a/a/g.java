package org.a.a;

final class g implements org.a.c.b.b {

    g f;
    g e;
    final boolean c;
    final boolean d;
    final char b;
    int g;

    final org.a.b.w a;

    /**
     * g starts at 1; the accessors a(), b() and c() return c, d and g.
     */
    g(org.a.b.w a, char b, boolean c, boolean d, g e){
        this.g = 1;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public final boolean a() {
        return c;
    }

    @Override
    public final boolean b() {
        return d;
    }

    @Override
    public final int c() {
        return g;
    }

}
