// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: a recording on the camera (only used as a type).
package com.videogo.remoteplayback;

public class RemoteFileInfo {
}
