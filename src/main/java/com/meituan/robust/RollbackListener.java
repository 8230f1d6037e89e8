/*
 * Decides per class whether to roll back, and receives crash reports.
 */
package com.meituan.robust;

public interface RollbackListener {
    public boolean getRollback(String className);

    public void onRollback(String crashClassName,String crashMethodName,Throwable e);

}
