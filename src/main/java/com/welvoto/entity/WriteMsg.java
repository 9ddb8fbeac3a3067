/*
 * Adds no members of its own, only what BaseModel gives it.
 */
package com.welvoto.entity;

public class WriteMsg extends BaseModel {
}
