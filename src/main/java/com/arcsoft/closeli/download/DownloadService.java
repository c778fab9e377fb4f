package com.arcsoft.closeli.download;

public class DownloadService {
}
