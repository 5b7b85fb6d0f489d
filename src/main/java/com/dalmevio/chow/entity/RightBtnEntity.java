package com.dalmevio.chow.entity;

//导航栏右按钮：与 ActionDataEntity 相同的 title, icon, action
public class RightBtnEntity extends ActionDataEntity {
}
