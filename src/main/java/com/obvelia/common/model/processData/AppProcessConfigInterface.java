/*
 * Interface through which outside code hands fixed or externally built process-data configuration
 * inward.
 */
package com.obvelia.common.model.processData;

import com.obvelia.common.model.processData.entities.ProcessDataConfig;

/**
 * process config 外部接口
 * 不变的或者有外部生成的应该传到内部来的数据请通过这个接口传递
 */
public interface AppProcessConfigInterface {
    ProcessDataConfig getProcessDataConfig();
}
