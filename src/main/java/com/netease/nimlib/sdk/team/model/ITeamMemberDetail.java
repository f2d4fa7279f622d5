/*
 * A serializable member detail view that exposes only the member's note.
 */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * 群成员详情
 */
public interface ITeamMemberDetail extends Serializable {
    String getNote();
}
