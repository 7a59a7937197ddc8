/*
 * Stand-in for the salary application SDK's DTO: what every standard-table answer carries: success, a code, a message and its level.
 */
package kd.sdk.swc.hcdm.common.dto.stdtab.match;

public class StdTableMatchBaseResult {
    private boolean success;
    private String code;
    private String message;
    private MatchMsgLevelEnum msgLevel;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MatchMsgLevelEnum getMsgLevel() {
        return msgLevel;
    }

    public void setMsgLevel(MatchMsgLevelEnum msgLevel) {
        this.msgLevel = msgLevel;
    }
}
