package com.obvelia.lock.system;

/**
 * 用于解锁的规范
 */
public interface UnLockerControl {

    /**
     * Implementations perform the unlock; the interface carries no state or arguments.
     */
    void unLock();

}
