package org.a.a;

final class f {

    final boolean c;
    final f d;
    final g e;
    final org.a.b.w a;
    boolean f;
    boolean g;
    final int b;

    private f(org.a.b.w a, int b, f d, g e, boolean c){

        this.f = true;
        this.g = false;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    /**
     * a and b differ only in the final flag c, false here and true from b; f starts true and g
     * false.
     */
    static f a(org.a.b.w blk, int indt, f prnt, g mark){
        return new f(blk, indt, prnt, mark, false);
    }

    static f b(org.a.b.w blk, int indt, f prnt, g mark) {
        return new f(blk, indt, prnt, mark, true);
    }
}
