// Stand-in for the vendor IM SDK (not available here): speak status of a group member (operation 1 lift ban, 2 ban).
package com.yuntongxun.ecsdk.im;

public class ESpeakStatus {
    private int operation;

    public ESpeakStatus() {
    }

    public int getOperation() { return operation; }
    public void setOperation(int operation) { this.operation = operation; }
}
