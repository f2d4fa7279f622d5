/*
 * A serializable team member view that exposes only the member's account.
 */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * 群成员
 */
public interface ITeamMember extends Serializable {
    String getAccount();
}
