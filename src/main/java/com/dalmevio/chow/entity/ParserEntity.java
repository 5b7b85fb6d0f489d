package com.dalmevio.chow.entity;

//实体标记接口
public interface ParserEntity {
}
