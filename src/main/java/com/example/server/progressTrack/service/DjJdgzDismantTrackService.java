package com.example.server.progressTrack.service;

import com.example.client.service.BaseService;
import com.example.server.progressTrack.dao.DjJdgzDismantTrackDao;
import com.example.server.progressTrack.model.DjJdgzDismantTrack;

import org.springframework.stereotype.Service;

/**
 * 拆解图纸走签跟踪api
 */
@Service
public class DjJdgzDismantTrackService extends BaseService<DjJdgzDismantTrackDao, DjJdgzDismantTrack> {



}
