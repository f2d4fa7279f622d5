package com.netease.nimlib.sdk.target.model;

import java.io.Serializable;

/**
 * The object an operation is aimed at.
 */
public interface Target extends Serializable {
}
