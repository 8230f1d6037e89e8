/*
 * Mutable serializable holder for one patch download, holding the bucket name, target directory,
 * object key and patch name, each with a plain getter and setter. PatchManager.downloadPatch fills
 * all four fields and passes the object, together with the result listener, to
 * PatchServer.downloadPatch.
 */
package com.bribenex.sdk.hot.entity;

import java.io.Serializable;

public final class LoadPatchFileRequest implements Serializable {

  /**
   * bucketName : 桶的名称
   * fileDir : 下载后的目录
   * objectKey : key
   * patchName : 补丁名称
   */

  private String bucketName;
  private String fileDir;
  private String objectKey;
  private String patchName;

    public String getBucketName() {
        return bucketName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getPatchName() {
        return patchName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }
}
