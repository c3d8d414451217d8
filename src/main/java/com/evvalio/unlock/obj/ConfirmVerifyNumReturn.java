package com.evvalio.unlock.obj;

/**
 * Reply of the verify-code check.
 */
public class ConfirmVerifyNumReturn {
    private int result;
    private boolean check;

    public int getResult() {
        return result;
    }

    public boolean getCheck() {
        return check;
    }
}
