package com.c.a.a.a;

/**
 * Stand-in for the store licence client's result callback (obfuscated name kept): a() allows, a(int)
 * refuses with a reason code, where 291 asks for a retry.
 */
public interface l {

    void a();

    void a(int reason);
}
