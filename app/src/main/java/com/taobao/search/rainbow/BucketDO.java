package com.taobao.search.rainbow;

import java.util.Map;

/**
 * 命中的分桶：测试名称、分桶名称与ID、分桶下发的配置，以及是否上报统计
 */
public class BucketDO {
    public String testname;
    public String name;
    public String id;
    public Map<String, String> config;
    public boolean shouldStat;
}
