package com.example.server.progressTrack.Dto;

import lombok.Data;

/**
 * Counts are boxed Integer, so a count the query leaves unset reads as null rather than zero.
 */
@Data
public class StatistReportsDto {
    //小组
    private String teamGroupName;
    //总数
    private Integer allNum;
    //进行中
    private Integer jxzNum;
    //滞后
    private Integer lqNum;
    //预期
    private Integer yqNum;
    //正常完成
    private Integer zcwcNum;
    //超期完成
    private Integer cqwcNum;
}
