// Stand-in for the EZVIZ cloud-camera SDK (com.videogo), not rebuilt: a cloud recording (only used as a type).
package com.videogo.openapi.bean.resp;

public class CloudFile {
}
