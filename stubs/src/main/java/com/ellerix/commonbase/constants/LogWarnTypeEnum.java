/** Stand-in for the maker's common library (com.ellerix.commonbase): alarm types written to the monitoring log. */
package com.ellerix.commonbase.constants;

public enum LogWarnTypeEnum {
    开闸失败, 屏显语音失败, 机器人业务处理失败
}
