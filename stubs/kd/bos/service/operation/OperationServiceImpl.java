/*
 * Stand-in for the host platform's operation service: a save operation ("save", "save_novalidate")
 * stores the rows in the in-memory store; no validation or plug-in runs. It answers success.
 */
package kd.bos.service.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.MemoryStore;
import kd.bos.entity.operate.result.OperationResult;

public class OperationServiceImpl {
    public OperationResult localInvokeOperation(String operationKey, DynamicObject[] dataEntities, OperateOption option) {
        if (operationKey.startsWith("save")) {
            MemoryStore.save(dataEntities);
        }
        OperationResult result = new OperationResult();
        result.setSuccess(true);
        return result;
    }
}
