// Stand-in for the old WeChat SDK's ConstantsAPI (com.tencent.mm.sdk.constants), not served here:
// the one command type the app's pay callback meets.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
