/*
 * Empty public class carrying BindingBuildInfo, with a no-argument constructor.
 */
package com.telvenix.shuoshuosousou;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
