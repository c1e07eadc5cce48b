/*
 * Marker interface for models, bounded by the BaseBean response wrapper; it declares no methods.
 */
package com.velratix.ryim.base.mvp;

import com.velratix.ryim.bean.BaseBean;

public interface BaseModel<T extends BaseBean> {
}
