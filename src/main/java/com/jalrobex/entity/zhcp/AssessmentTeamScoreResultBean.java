/*
 * Top of a nested scoring result: a list of AssessmentTeamScoreXm items, each with its own list of
 * AssessmentTeamScoreXmZbnrList entries, plus one int flag.
 */
package com.jalrobex.entity.zhcp;

import java.util.List;

/**
 * 评分数据类
 * 
 */
public class AssessmentTeamScoreResultBean {
    private List<AssessmentTeamScoreXm> pfqk;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private int sfsb;

    public List<AssessmentTeamScoreXm> getPfqk() {
        return pfqk;
    }

    public void setPfqk(List<AssessmentTeamScoreXm> pfqk) {
        this.pfqk = pfqk;
    }

    public int getSfsb() {
        return sfsb;
    }

    public void setSfsb(int sfsb) {
        this.sfsb = sfsb;
    }
}
