/*
 * Gson maps per-category attribute flags from upper-case JSON keys into this Serializable holder.
 * The flags are kept as raw strings, and one of them is also read as a boolean.
 */
package com.valmeza.android.docrepo.models.categorysetup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocAttributes implements Serializable {


  @SerializedName("ALLOW_VERSION")
  private String allowVersion;

  @SerializedName("INHERIT_NOTIFICATION")
  private String inheritNotification;

  /**
   * Only "Y" or "y" gives true; null, empty or any other value gives false, because
   * equalsIgnoreCase is called on the literal and so accepts a null argument.
   */
  public boolean allowNotification(){
    return "Y".equalsIgnoreCase(inheritNotification);
  }

  public String getAllowVersion() {
    return allowVersion;
  }

  public String getInheritNotification() {
    return inheritNotification;
  }

  public void setAllowVersion(String allowVersion) {
    this.allowVersion = allowVersion;
  }

  public void setInheritNotification(String inheritNotification) {
    this.inheritNotification = inheritNotification;
  }
}
