/*
 * Implements the adjustment file information service as a thin facade that holds no state.
 * Certificate detail updates go to SWCCertCommonHelper, file lookup by employee goes to
 * AdjFileQueryServiceHelper, and saving, disabling, abandoning and version matching go to
 * AdjFileInfoApiHelper. Each method passes its arguments through and returns the helper's result
 * unchanged.
 */
package kd.swc.hcdm.mservice;

import java.util.List;
import java.util.Map;

import kd.swc.hcdm.business.application.helper.AdjFileInfoApiHelper;
import kd.swc.hcdm.business.domain.salaryadjfile.AdjFileQueryServiceHelper;
import kd.swc.hcdm.mservice.api.IAdjFileInfoService;
import kd.swc.hsbp.business.servicehelper.SWCCertCommonHelper;

/**
 * 调薪档案信息接口
 */
public class AdjFileInfoServiceImpl implements IAdjFileInfoService {

    @Override
    public void updateCertDetail(String groupId) {
        SWCCertCommonHelper.updateCertDetail(groupId);
    }

    @Override
    public Map<String, Object> queryAdjFileBoByEmp(Map<String, Object> param) {
        return AdjFileQueryServiceHelper.queryAdjFileBoByEmp(param);
    }

    @Override
    public Map<String, Object> saveAdjFile(Map<String, Object> param) {
        return AdjFileInfoApiHelper.saveAdjFile(param);
    }

    @Override
    public Map<String, Object> unableAdjFile(Map<String, Object> param) {
        return AdjFileInfoApiHelper.unableAdjFile(param);
    }

    /**
     * Unlike the other file operations, this one takes a list of file ids instead of a parameter
     * map.
     */
    @Override
    public Map<String, Object> abandonAdjFile(List<Long> adjFileBoIds) {
        return AdjFileInfoApiHelper.abandonAdjFile(adjFileBoIds);
    }

    @Override
    public Map<String, Object> matchAdjFileVersion(Map<String, Object> param) {
        return AdjFileInfoApiHelper.matchAdjFileVersion(param);
    }
}
