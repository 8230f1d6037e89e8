/*
 * Forwards rollback queries and crash reports to one optional listener; with none set, getRollback
 * returns false and notifyOnException does nothing.
 */
package com.meituan.robust;

public class RollbackManager {
    private RollbackListener listener;
    private RollbackManager(){}

    public static RollbackManager getInstance(){
        return RollbackManagerHolder.INSTANCE;
    }

    private static class RollbackManagerHolder{
        private static final RollbackManager INSTANCE = new RollbackManager();
    }

    public boolean getRollback(String className){
        // Copying the field into a local means the null check and the call use one reference, even
        // if setRollbackListener runs in between.
        RollbackListener listener = this.listener;
        return listener!=null && listener.getRollback(className);
    }

    public void notifyOnException(String crashClassName,String crashMethodName,Throwable e){
        if(listener!=null){
            listener.onRollback(crashClassName,crashMethodName,e);
        }
    }

    public void setRollbackListener(RollbackListener listener){
        this.listener=listener;
    }
}
