/*
 * Stand-in for the salary application SDK's DTO: the ranks a salary item of a standard table uses.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

import java.util.List;

public class StdItemUseRankResult extends StdTableMatchBaseResult {
    private List<Long> rankIds;

    public List<Long> getRankIds() {
        return rankIds;
    }

    public void setRankIds(List<Long> rankIds) {
        this.rankIds = rankIds;
    }
}
