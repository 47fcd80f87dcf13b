package org.a.a;

import org.a.b.b;
import org.a.c.a.c;

public final class h extends org.a.c.a.a_2 {

    private final org.a.b.f a;

    public h() {
        a = new org.a.b.f();
    }

    @Override
    public final b b() {
        return a;
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final boolean a(b b) {
        return true;
    }

    public final org.a.b.f a_(){
        return a;
    }

    @Override
    public final c a(org.a.c.a.h state) {
        // Every line continues this block via state.b(); lines passed to a(CharSequence) are
        // discarded.
        return c.a(state.b());
    }

    @Override
    public final void a(CharSequence newParaLine) {

    }
}
