// Stand-in for the Baidu analytics SDK (no registry serves it): the strategy Template names.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
