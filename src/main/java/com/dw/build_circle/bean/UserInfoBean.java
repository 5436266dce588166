package com.dw.build_circle.bean;

import java.io.Serializable;

/**
 * 用户信息数据model
 */
public class UserInfoBean implements Serializable {
}
