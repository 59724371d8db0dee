/*
 * Holds three string lists, M, E and A; each getter returns the same list object that was set,
 * with no copying.
 */
package com.bean;

import java.util.ArrayList;

public class DateTimeBean {
    /**
     * The three fields are package-private and null until set, so code in com.bean can also reach
     * them directly.
     */
    ArrayList<String> M;
    ArrayList<String> E;
    ArrayList<String> A;

    public ArrayList<String> getE() {
        return E;
    }

    public void setE(ArrayList<String> e) {
        E = e;
    }

    public ArrayList<String> getM() {
        return M;
    }

    public void setM(ArrayList<String> m) {
        M = m;
    }

    public ArrayList<String> getA() {
        return A;
    }

    public void setA(ArrayList<String> a) {
        A = a;
    }
}
