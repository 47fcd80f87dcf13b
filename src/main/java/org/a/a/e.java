package org.a.a;

/**
 * Builder-style setters return this; b and c stay -1 until set, and d stays false until e() is
 * called.
 */
public final class e extends org.a.c.a.f {

    private final org.a.c.a.d[] a;
    private int b = -1;
    private int c = -1;
    private boolean d = false;

    public e(org.a.c.a.d... parsers)
    {
        this.a = parsers;
    }

    public org.a.c.a.d[] a(){
        return a;
    }

    public int b() {
        return b;
    }

    public int c() {
        return c;
    }

    public boolean d(){
        return d;
    }

    @Override
    public final org.a.c.a.f a(int newIndex) {
        b = newIndex;
        return this;
    }

    @Override
    public final org.a.c.a.f b(int newColumn) {
        c = newColumn;
        return this;
    }

    @Override
    public final org.a.c.a.f e() {
        d = true;
        return this;
    }

}
