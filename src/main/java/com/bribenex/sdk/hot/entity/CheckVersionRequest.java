/*
 * Plain serializable holder for a hot-fix bundle URL, patch path and patch version, set and read
 * through plain accessors; PatchManager fills it in code for server patches and also lets Gson
 * fill it from stored JSON by matching these field names.
 */
package com.bribenex.sdk.hot.entity;

import java.io.Serializable;

public final class CheckVersionRequest implements Serializable {

  /**
   * {"bundleUrl":"","patchPath":"","patchVersion":""}
   * bundleUrl : 热修复包地址
   * patchPath : 补丁路径
   * patchVersion : 热修复版本号
   */

  private String bundleUrl;
  private String patchPath;
  private String patchVersion;

  public String getBundleUrl() {
    return bundleUrl;
  }

  public String getPatchPath() {
    return patchPath;
  }

  public String getPatchVersion() {
    return patchVersion;
  }

  public void setBundleUrl(String bundleUrl) {
    this.bundleUrl = bundleUrl;
  }

  public void setPatchPath(String patchPath) {
    this.patchPath = patchPath;
  }

  public void setPatchVersion(String patchVersion) {
    this.patchVersion = patchVersion;
  }
}
