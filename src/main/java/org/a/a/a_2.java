package org.a.a;

final class a_2 {

    private final StringBuilder a;
    private int b = 0;

    public a_2(){
        this.a = new StringBuilder();
    }

    public a_2(String startingValue){
        this.a = new StringBuilder(startingValue);
    }

    public final void a(CharSequence line) {

        // A newline goes only between lines, never at the end; for example "x" then "y" gives
        // "x\ny".
        if(b != 0)
            a.append('\n');

        a.append(line);
        b++;
    }

    public final String a() {
        return a.toString();
    }
}
