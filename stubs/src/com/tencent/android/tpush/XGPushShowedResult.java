/*
 * 替身：信鸽推送 SDK 的 com.tencent.android.tpush.XGPushShowedResult（已展示的通知）。
 * 本替身只是一个空的类型：推送替身不注册，所以永远不会有通知。
 */
package com.tencent.android.tpush;

/**
 * 已展示的推送通知（替身，无内容）。
 */
public class XGPushShowedResult {
}
