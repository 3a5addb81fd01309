/*
 * Builds diagram documents as JSON objects whose "cells" array holds node and edge objects,
 * recolours such documents by task status, and replays them into an mxGraph. Each builder first
 * calls getPetsInfo, which loads a template diagram through baseDao and stores its node and edge
 * snippets, sizes and status colours in instance fields. The builders then copy those snippets and
 * fill in ids, ports, text and coordinates, and connect the copies with edges. createDiagram
 * passes grouping and sizing to DiagramMajorData, which also writes the date range that the time
 * axis reads afterwards. All calls share these fields, so the public builders are synchronized.
 */
package com.example.server.progressTrack.service;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.example.client.service.BaseService;
import com.example.client.utils.UUIDUtil;
import com.example.server.progressTrack.Dto.Coordinate;
import com.example.server.progressTrack.Dto.DiagramMajorBranchDto;
import com.example.server.progressTrack.Dto.DiagramMajorBranchTimeDto;
import com.example.server.progressTrack.Dto.DiagramMajorDto;
import com.example.server.progressTrack.Dto.DiagramNode2Dto;
import com.example.server.progressTrack.Dto.DiagramNodeDto;
import com.example.server.progressTrack.Dto.InitParamDto;
import com.example.server.progressTrack.Dto.NetworkDiagramPetsDto;
import com.example.server.progressTrack.Dto.NetworkNodeStatusDto;
import com.example.server.progressTrack.Dto.ProjectNetworkDiagram;
import com.example.server.progressTrack.Dto.ResultDataDto;
import com.example.server.progressTrack.dao.ProjectNetworkDiagramDao;
import com.example.server.utils.JsonUtils2;
import com.example.server.utils.TimeUtils;
import com.mxgraph.util.mxConstants;
import com.mxgraph.view.mxGraph;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring creates a single instance of this service by default. Every field below therefore
 * outlives one request, and any call that reads the template rewrites the shared colour arrays and
 * pet snippets in place.
 */
@Service
public class NetWorkDiagramService extends BaseService<ProjectNetworkDiagramDao, ProjectNetworkDiagram> {

    @Autowired
    NetWorkDiagramService projectNetWorkDiagramService;

    @Value("${zt.oss.local-path}")
    private String path;

    /**
     * Bound from data.line-nodes. createDiagram stores it as the per-row time-node limit, then
     * replaces it with its lineNodeNum argument before DiagramMajorData reads the limit.
     */
    @Value("${data.line-nodes}")
    private int lineNodes;
    /**
     * Bound from data.area-width. createDiagram stores it as the width of the whole date range,
     * then replaces it with its diagramWidth argument before any coordinate is computed.
     */
    @Value("${data.area-width}")
    private int areaWidth;

    //全局变量
    String diagramParams = "{\"diagramWidth\":\"5000\",\"lineNodeNum\":\"10\",\"majorFontsize\":\"14\",\"dateFontsize\":\"20\",\"beginDate\":\"\"}";
    String edge = "{\"shape\":\"edge\",\"attrs\":{\"line\":{\"stroke\":\"#A2B1C3\"}},\"id\":\"9f8f91cd-228e-49eb-b22c-b268c5bee0cc\",\"zIndex\":0,\"source\":{\"cell\":\"1e2b6675-e9ab-46e0-8dca-89de2725d0f4\",\"port\":\"ffd5aa1c-1b1e-4506-ad33-315dbccf9ae8\"},\"target\":{\"cell\":\"f4a369dd-e8a9-487e-8567-aa78ba1ac018\",\"port\":\"496ca160-5342-4b61-a435-3743e4aacb45\"},\"connector\":{\"name\":\"smooth\"},\"labels\":[{\"attrs\":{\"text\":{\"text\":\"\"}},\"position\":{\"distance\":0.1}}]}";
    String edge2 = "{\"shape\":\"edge\",\"attrs\":{\"line\":{\"stroke\":\"#A2B1C3\"}},\"id\":\"9f8f91cd-228e-49eb-b22c-b268c5bee0cc\",\"zIndex\":0,\"source\":{\"cell\":\"1e2b6675-e9ab-46e0-8dca-89de2725d0f4\",\"port\":\"ffd5aa1c-1b1e-4506-ad33-315dbccf9ae8\"},\"target\":{\"cell\":\"f4a369dd-e8a9-487e-8567-aa78ba1ac018\",\"port\":\"496ca160-5342-4b61-a435-3743e4aacb45\"},\"connector\":{\"name\":\"smooth\"},\"labels\":[{\"attrs\":{\"text\":{\"text\":\"\"}},\"position\":{\"distance\":0.1}}]}";
    String rect = "{\"position\":{\"x\":-460,\"y\":-180},\"size\":{\"width\":86,\"height\":56},\"attrs\":{\"text\":{\"fontSize\":15,\"fill\":\"#C41414\",\"refX\":\"0\",\"refY\":-0.5,\"text\":\"过程\",\"refY2\":-10},\"body\":{\"fill\":\"#179C65\",\"stroke\":\"#5F95FF\",\"strokeWidth\":1},\"image\":{\"event\":\"node:delete\",\"xlinkHref\":\"trash.png\",\"width\":20,\"height\":20},\"title\":{\"text\":\"1970-01-01\",\"fontSize\":15,\"fill\":\"#C41414\",\"refX\":\"0\",\"refY\":0.5,\"refY2\":-10,\"textAnchor\":\"middle\",\"textVerticalAnchor\":\"middle\"}},\"visible\":true,\"shape\":\"text-block\",\"id\":\"f4a369dd-e8a9-487e-8567-aa78ba1ac018\",\"data\":{\"projectId\":\"1550367211193708545\",\"date\":\"2022-08-31\"},\"markup\":[{\"tagName\":\"rect\",\"selector\":\"body\"},{\"tagName\":\"text\",\"selector\":\"title\"},{\"tagName\":\"text\",\"selector\":\"text\"}],\"ports\":{\"groups\":{\"top\":{\"position\":\"top\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"right\":{\"position\":\"right\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"bottom\":{\"position\":\"bottom\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"left\":{\"position\":\"left\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}}},\"items\":[{\"group\":\"top\",\"id\":\"9e51974d-1f6b-412c-bab2-abb3306347c8\"},{\"group\":\"right\",\"id\":\"4fb643f3-33f5-443b-8e91-e10c1989bec1\"},{\"group\":\"bottom\",\"id\":\"0c0b39e1-89ae-4afb-921d-bef610322ade\"},{\"group\":\"left\",\"id\":\"496ca160-5342-4b61-a435-3743e4aacb45\"}]},\"zIndex\":1,\"tools\":{\"items\":[{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}}],\"name\":null}}";
    String rect2 = "{\"position\":{\"x\":-460,\"y\":-180},\"size\":{\"width\":86,\"height\":56},\"attrs\":{\"text\":{\"fontSize\":15,\"fill\":\"#C41414\",\"refX\":\"0\",\"refY\":-0.5,\"text\":\"过程\",\"refY2\":-10},\"body\":{\"fill\":\"#179C65\",\"stroke\":\"#5F95FF\",\"strokeWidth\":1},\"image\":{\"event\":\"node:delete\",\"xlinkHref\":\"trash.png\",\"width\":20,\"height\":20},\"title\":{\"text\":\"1970-01-01\",\"fontSize\":15,\"fill\":\"#C41414\",\"refX\":\"0\",\"refY\":0.5,\"refY2\":-10,\"textAnchor\":\"middle\",\"textVerticalAnchor\":\"middle\"}},\"visible\":true,\"shape\":\"text-block\",\"id\":\"f4a369dd-e8a9-487e-8567-aa78ba1ac018\",\"data\":{\"projectId\":\"1550367211193708545\",\"date\":\"2022-08-31\"},\"markup\":[{\"tagName\":\"rect\",\"selector\":\"body\"},{\"tagName\":\"text\",\"selector\":\"title\"},{\"tagName\":\"text\",\"selector\":\"text\"}],\"ports\":{\"groups\":{\"top\":{\"position\":\"top\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"right\":{\"position\":\"right\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"bottom\":{\"position\":\"bottom\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"left\":{\"position\":\"left\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}}},\"items\":[{\"group\":\"top\",\"id\":\"9e51974d-1f6b-412c-bab2-abb3306347c8\"},{\"group\":\"right\",\"id\":\"4fb643f3-33f5-443b-8e91-e10c1989bec1\"},{\"group\":\"bottom\",\"id\":\"0c0b39e1-89ae-4afb-921d-bef610322ade\"},{\"group\":\"left\",\"id\":\"496ca160-5342-4b61-a435-3743e4aacb45\"}]},\"zIndex\":1,\"tools\":{\"items\":[{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}}],\"name\":null}}";
    String circle = "{\"position\":{\"x\":-734,\"y\":-310},\"size\":{\"width\":86,\"height\":56},\"attrs\":{\"text\":{\"fill\":\"#A21919\",\"text\":\"阶段\"},\"body\":{\"fill\":\"#1C7C11\"},\"title\":{\"text\":\"2022-08-31\",\"fill\":\"#A21919\"}},\"visible\":true,\"shape\":\"custom-circle\",\"data\":{\"projectId\":\"1550367211193708545\",\"date\":\"2022-08-31\"},\"ports\":{\"groups\":{\"top\":{\"position\":\"top\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"right\":{\"position\":\"right\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"bottom\":{\"position\":\"bottom\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"left\":{\"position\":\"left\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}}},\"items\":[{\"group\":\"top\",\"id\":\"5b75c432-0399-4bf5-8699-68cfaa68f617\"},{\"group\":\"right\",\"id\":\"ffd5aa1c-1b1e-4506-ad33-315dbccf9ae8\"},{\"group\":\"bottom\",\"id\":\"6c3204f6-3bf7-40a0-939f-befd9469a71b\"},{\"group\":\"left\",\"id\":\"8a63602f-ee81-439b-9511-987a0f5b7e48\"}]},\"id\":\"1e2b6675-e9ab-46e0-8dca-89de2725d0f4\",\"zIndex\":2,\"tools\":{\"items\":[{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}},{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}}],\"name\":null}}";
    String circle2 = "{\"position\":{\"x\":-734,\"y\":-310},\"size\":{\"width\":86,\"height\":56},\"attrs\":{\"text\":{\"fill\":\"#A21919\",\"text\":\"阶段\"},\"body\":{\"fill\":\"#1C7C11\"},\"title\":{\"text\":\"2022-08-31\",\"fill\":\"#A21919\"}},\"visible\":true,\"shape\":\"custom-circle\",\"data\":{\"projectId\":\"1550367211193708545\",\"date\":\"2022-08-31\"},\"ports\":{\"groups\":{\"top\":{\"position\":\"top\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"right\":{\"position\":\"right\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"bottom\":{\"position\":\"bottom\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"left\":{\"position\":\"left\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}}},\"items\":[{\"group\":\"top\",\"id\":\"5b75c432-0399-4bf5-8699-68cfaa68f617\"},{\"group\":\"right\",\"id\":\"ffd5aa1c-1b1e-4506-ad33-315dbccf9ae8\"},{\"group\":\"bottom\",\"id\":\"6c3204f6-3bf7-40a0-939f-befd9469a71b\"},{\"group\":\"left\",\"id\":\"8a63602f-ee81-439b-9511-987a0f5b7e48\"}]},\"id\":\"1e2b6675-e9ab-46e0-8dca-89de2725d0f4\",\"zIndex\":2,\"tools\":{\"items\":[{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}},{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}}],\"name\":null}}";
    String textBox = "{\"position\":{\"x\":-734,\"y\":-310},\"size\":{\"width\":86,\"height\":56},\"attrs\":{\"text\":{\"fill\":\"#A21919\",\"text\":\"阶段\"},\"body\":{\"fill\":\"#1C7C11\"},\"title\":{\"text\":\"2022-08-31\",\"fill\":\"#A21919\"}},\"visible\":true,\"shape\":\"custom-circle\",\"data\":{\"projectId\":\"1550367211193708545\",\"date\":\"2022-08-31\"},\"ports\":{\"groups\":{\"top\":{\"position\":\"top\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"right\":{\"position\":\"right\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"bottom\":{\"position\":\"bottom\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}},\"left\":{\"position\":\"left\",\"attrs\":{\"circle\":{\"r\":8,\"magnet\":true,\"stroke\":\"#5F95FF\",\"strokeWidth\":1,\"fill\":\"#fff\",\"style\":{\"visibility\":\"hidden\"}}}}},\"items\":[{\"group\":\"top\",\"id\":\"5b75c432-0399-4bf5-8699-68cfaa68f617\"},{\"group\":\"right\",\"id\":\"ffd5aa1c-1b1e-4506-ad33-315dbccf9ae8\"},{\"group\":\"bottom\",\"id\":\"6c3204f6-3bf7-40a0-939f-befd9469a71b\"},{\"group\":\"left\",\"id\":\"8a63602f-ee81-439b-9511-987a0f5b7e48\"}]},\"id\":\"1e2b6675-e9ab-46e0-8dca-89de2725d0f4\",\"zIndex\":2,\"tools\":{\"items\":[{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}},{\"name\":\"button-remove\",\"args\":{\"x\":15,\"y\":15}}],\"name\":null}}";

    /**
     * The ordinals index fillColorArr and fontColorArr, so the declaration order must stay in step
     * with those arrays. getPetsInfo maps template circles whose text is 专业, 进行中, 临期, 逾期, 完成 and
     * 超期完成 onto zy, jxz, lq, yq, zcwc and cqwc, which are ordinals 0 to 5 in that order.
     */
    enum StatusEnum {zy, jxz, lq, yq, zcwc, cqwc}


    /**
     * Default fill colours, one per StatusEnum ordinal. getPetsInfo overwrites entries in place
     * from the template. Nothing restores these defaults, so an overwritten entry keeps the
     * template value until a later template supplies another one.
     */
    String[] fillColorArr = {"#e5e5e5", "#A9A9A9", "yellow", "#FF0000", "#90EE90", "#006400"};
    /**
     * Text colours indexed the same way. getStatusDiagram uses them for circle text and titles,
     * and for rect text only when the status is jxz. Other rect text and getCsDiagram's fontColor
     * read fillColorArr instead.
     */
    String[] fontColorArr = {"#e5e5e5", "#A9A9A9", "yellow", "#FF0000", "#90EE90", "#006400"};
    /**
     * Layout settings. createSimpleDiagram and createDiagram write them, and DiagramMajorData
     * reads them, so DiagramMajorData sees whatever values the last builder stored on this shared
     * instance.
     */
    InitParamDto initParamDto = new InitParamDto();
    /**
     * DiagramMajorData stores the axis start and end dates here, and createDiagram reads them back
     * to place ticks. createDiagram also reads its left-phase list to size the strip left of the
     * major bands.
     */
    ResultDataDto resultDataDto = new ResultDataDto();
    /**
     * Holds the template snippets and their sizes, filled by getPetsInfo. Each builder makes a new
     * JSONObject from the stored JSON for every cell it emits and edits only that new object.
     */
    NetworkDiagramPetsDto networkDiagramPetsDto = new NetworkDiagramPetsDto();

    /**
     * Recolours an existing diagram JSON by node status and returns it as a string. Statuses are
     * first worked out per node id from nodeStatusDtos, then each cell finds its status through
     * its data/dataId. A null yuqiDetermineDays becomes 7 days. nodeStatusDtos is iterated
     * directly, so it must not be null; an empty list leaves only custom-text cells to be
     * recoloured.
     */
    public synchronized String getStatusDiagram(String dialgramJsonStr, Integer yuqiDetermineDays, List<NetworkNodeStatusDto> nodeStatusDtos) {
        if (yuqiDetermineDays == null) {
            yuqiDetermineDays = 7;
        }
        // Maps node id to status. A node whose currentStatus is neither null, 0 nor 1 gets no
        // entry, and cells pointing at it keep their current colours.
        Map<Long, StatusEnum> statusMap = new HashMap<>();
        // Captured once so every node is judged against the same instant. Due dates parse to
        // midnight, so an open task already counts as overdue from the first moment of its due
        // day.
        Date today = new Date();
        for (NetworkNodeStatusDto node : nodeStatusDtos
        ) {
            // A new formatter per node reads only the yyyy-MM-dd part of each value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            Date requiredCompletionDate = null;
            Date actualCompletionDate = null;
            // Both parses share one try block. If the required date fails to parse, the actual
            // date is never attempted and both stay null, which the rules below treat like a node
            // with no due date.
            try {
                //-- 所需完成时间<所需完成时间>
                if (StringUtils.isNotBlank(node.getRequiredCompletionTime())) {
                    requiredCompletionDate = sdf.parse(node.getRequiredCompletionTime());
                }
                //-- 实际完成时间<实际完成时间>
                if (StringUtils.isNotBlank(node.getActualCompletion())) {
                    actualCompletionDate = sdf.parse(node.getActualCompletion());
                }
            } catch (ParseException e) {
                // A malformed date is only printed to stderr. The node is still classified, using
                // whichever dates parsed before the failure.
                e.printStackTrace();
            }
            //-- 状态<为空或0为未开始  1已完成>
            if (node.getCurrentStatus() == null || node.getCurrentStatus() == 0) {
                if (requiredCompletionDate == null) {//无要求完成时间
                    statusMap.put(node.getId(), StatusEnum.jxz);
                } else if (today.after(requiredCompletionDate)) {//逾期
                    statusMap.put(node.getId(), StatusEnum.yq);
                } else if ((requiredCompletionDate.getTime() - today.getTime()) / (1000 * 60 * 60 * 24) < yuqiDetermineDays) {//临期
                    statusMap.put(node.getId(), StatusEnum.lq);
                } else {//进行中
                    statusMap.put(node.getId(), StatusEnum.jxz);
                }
            } else if (node.getCurrentStatus() == 1) {//完成
                // A completed task counts as late only when both dates are known and the actual
                // date is strictly after the due date. Finishing on the due day, or with either
                // date missing, gives zcwc.
                if (actualCompletionDate != null && requiredCompletionDate != null && actualCompletionDate.after(requiredCompletionDate)) {//超期完成
                    statusMap.put(node.getId(), StatusEnum.cqwc);
                } else {
                    statusMap.put(node.getId(), StatusEnum.zcwc);
                }
            }

        }
        int showStatus = 1;
        // The input must contain a "cells" array for anything to change. Without it, the document
        // is returned re-serialised with no edits.
        JSONObject dialgramJson = new JSONObject(dialgramJsonStr);
        JSONArray dialgramJsonArray = dialgramJson.getJSONArray("cells");
        // Reloads the template first, so the colour arrays indexed below hold the current
        // template's colours rather than the defaults.
        getPetsInfo();
        StatusEnum maintainStatus = StatusEnum.jxz;
        Date lastActualFinishDate = null;
        if (dialgramJsonArray != null) {
            for (int i = 0; i < dialgramJsonArray.size(); i++) {
                JSONObject jsonObject = dialgramJsonArray.getJSONObject(i);
                // Every cell must carry a shape key, because a missing one fails on toString
                // before any branch is chosen.
                String shape = jsonObject.get("shape").toString();
                //text
                StatusEnum status = StatusEnum.jxz;
                // custom-text cells always take the zy body and text colours, whatever the status
                // list says.
                if (shape.equals("custom-text")) {
                    JsonUtils2.setJsonValueByPath(jsonObject, "attrs/body/fill".split("/"), fillColorArr[StatusEnum.zy.ordinal()]);
                    JsonUtils2.setJsonValueByPath(jsonObject, "attrs/text/fill".split("/"), fontColorArr[StatusEnum.zy.ordinal()]);
                }
                else if (shape.equals("custom-circle1")) {
                    Object dataIdStr = JsonUtils2.getJsonValueByPath(jsonObject, "data/dataId".split("/"));
                    Long dataId = (dataIdStr == null || "".equals(dataIdStr)) ? 0 : Convert.toLong(JsonUtils2.getJsonValueByPath(jsonObject, "data/dataId".split("/")).toString());
                    if (dataId > 0) {
                    }
                }
                //-circle
                else if (shape.equals("custom-circle")) {
                    //--dataId<数据id(0默认表示无效id)>
                    Object dataIdStr = JsonUtils2.getJsonValueByPath(jsonObject, "data/dataId".split("/"));
                    // A missing or empty dataId becomes 0, and zero or negative ids are skipped.
                    // Any other value is converted to a long and must be present in statusMap for
                    // the circle to change.
                    Long dataId = (dataIdStr == null || "".equals(dataIdStr)) ? 0 : Convert.toLong(JsonUtils2.getJsonValueByPath(jsonObject, "data/dataId".split("/")).toString());
                    if (dataId != 0 && dataId > 0 && statusMap.containsKey(dataId)) {
                        status = statusMap.get(dataId);
                        // Circles take their status colour on body fill, text fill and title fill.
                        // For example, an overdue node uses index 3 of both arrays.
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/body/fill".split("/"), fillColorArr[status.ordinal()]);
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/text/fill".split("/"), fontColorArr[status.ordinal()]);
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/title/fill".split("/"), fontColorArr[status.ordinal()]);
                    }
                    //过程事件
                } else if (shape.equals("custom-rect")) {
                    Object dataIdStr = JsonUtils2.getJsonValueByPath(jsonObject, "data/dataId".split("/"));
                    //--dataId<数据id(0默认表示无效id)>
                    Long dataId = (dataIdStr == null || "".equals(dataIdStr)) ? 0 : Convert.toLong(JsonUtils2.getJsonValueByPath(jsonObject, "data/dataId".split("/")).toString());
                    // Same lookup as for circles: only positive dataIds that appear in statusMap
                    // recolour the rect.
                    if (dataId > 0 && statusMap.containsKey(dataId)) {
                        status = statusMap.get(dataId);
                        // Rect text and title use the status fill colour, except jxz, which takes
                        // the font colour. The chosen colour is written to both the fill and the
                        // style/color keys of text and title.
                        String textColor = fillColorArr[status.ordinal()];
                        if (status == StatusEnum.jxz) {
                            textColor = fontColorArr[status.ordinal()];
                        }
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/text/fill".split("/"), textColor);
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/text/style/color".split("/"), textColor);
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/title/fill".split("/"), textColor);
                        JsonUtils2.setJsonValueByPath(jsonObject, "attrs/title/style/color".split("/"), textColor);
                    }
                }
            }
        }
        // The parsed object was edited in place, so the output keeps every other field and the
        // original cell order of the input.
        return dialgramJson.toString();
    }


    /*
       简易视图方案创建
     */
    public synchronized String createSimpleDiagram(List<DiagramNodeDto> nodeList) {
        {
            // Lays the nodes out as one horizontal chain. A start circle sits at x 0, each node is
            // a copy of the stage-name circle template, and an end circle closes the row, all
            // joined left to right by template edges. Text width is measured on a fixed
            // ten-character sample in the default 20-point font, and minBoxWidth is 70% of that
            // width. An empty list returns a root whose cells array is empty.
            Map<String, Integer> fontDefault = getFont("有限公司有限公司公司");
            int breakFontWidth = fontDefault.get("width");
            //字体最短显示
            int minBoxWidth = Convert.toInt(breakFontWidth * 0.7);

            //获取模板控件
            getPetsInfo();
            //simmercontrol初始化-需从模板带入
            initParamDto.setMajorTimeNodeWidth(networkDiagramPetsDto.getCirclePet2().getWidth());
            // Of the settings stored here, only phaseSpaceWidth is read back in this method. The
            // others stay in the shared initParamDto for the next reader.
            initParamDto.setMajorTimeNodeHeight(networkDiagramPetsDto.getCirclePet2().getHeight());
            initParamDto.setMajorBaseHeightShowInspectNum(3);
            initParamDto.setInspectRowHeight(networkDiagramPetsDto.getTextPet().getHeight());
            initParamDto.setMaxMajorNameWidth(80);
            initParamDto.setPhaseSpaceWidth(80);
            initParamDto.setItemSpaceWidth(10);
            initParamDto.setMajorFirstFontWidth(0);
            int startY = 0;
            int startX = 0;

            // Root object. Its only key is cells, which lists nodes and edges in the order they
            // are created.
            JSONObject jsonObject_root = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            //进行阶段盒子拼接
            for (DiagramNodeDto phaseDto : nodeList) {
                String text = phaseDto.getProcessName();
                Map<String, Integer> font = getFont(text);
                // Each node's measured text width is raised to at least minBoxWidth and stored on
                // the DTO. The positions below use the fixed circle stride and ignore this width.
                Integer width = font.get("width") < minBoxWidth ? minBoxWidth : font.get("width");
                phaseDto.setFontWith(width);
            }
            // The stride is the circle width plus 80. With a 60-wide circle the first node sits at
            // x 140 and the next at 280, and after three nodes startX is 560, which is where the
            // end circle goes.
            startX = networkDiagramPetsDto.getCirclePet().getWidth() + initParamDto.getPhaseSpaceWidth();
            for (DiagramNodeDto phaseDto : nodeList) {
                phaseDto.setX(startX);
                phaseDto.setY(0);
                // The box id reuses the node id, so edges can target the cell by the node's own
                // id. Each node also gets four new port ids, which its circle and its edges share.
                phaseDto.setBoxId(phaseDto.getId());
                phaseDto.setTopId(UUIDUtil.generateId());
                phaseDto.setRightId(UUIDUtil.generateId());
                phaseDto.setBottomId(UUIDUtil.generateId());
                phaseDto.setLeftId(UUIDUtil.generateId());
                startX += networkDiagramPetsDto.getCirclePet().getWidth() + initParamDto.getPhaseSpaceWidth();
            }
            // With an empty list nothing below runs, and the result is a cells array with no
            // entries.
            if (nodeList.size() > 0) {
                // Start and end use the fixed ids 10000 and 20000. getCsDiagram recognises them by
                // their text, not by these ids.
                String startId = "10000";
                // Port ids are created up front so that the start circle and the first edge name
                // the same right port, and the end circle and the last edge name the same left
                // port.
                String startRightPortId = UUIDUtil.generateId().toString();
                String endId = "20000";
                String endLeftPortId = UUIDUtil.generateId().toString();
                //start
                JSONObject jsonObject_start = new JSONObject(networkDiagramPetsDto.getCirclePet().getJson());
                // Start circle: a copy of the stage-name circle template at the origin, with text
                // 开始, an empty title and startRightPortId on its right port.
                JsonUtils2.setJsonValueByPath(jsonObject_start, "id".split("/"), startId);
                JsonUtils2.setJsonValueByPath(jsonObject_start, "attrs/text/text".split("/"), "开始");
                JsonUtils2.setJsonValueByPath(jsonObject_start, "attrs/title/text".split("/"), "");
                JsonUtils2.setJsonValueByPath(jsonObject_start, "position/x".split("/"), 0);
                JsonUtils2.setJsonValueByPath(jsonObject_start, "position/y".split("/"), 0);
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "top", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "right", "id", startRightPortId);
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "bottom", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "left", "id", UUIDUtil.generateId().toString());
                jsonArray.add(jsonObject_start);
                //end
                JSONObject jsonObject_end = new JSONObject(networkDiagramPetsDto.getCirclePet().getJson());
                JsonUtils2.setJsonValueByPath(jsonObject_end, "id".split("/"), endId);
                JsonUtils2.setJsonValueByPath(jsonObject_end, "attrs/text/text".split("/"), "结束");
                JsonUtils2.setJsonValueByPath(jsonObject_end, "attrs/title/text".split("/"), "");
                // The end circle sits at the final startX, one stride past the last node.
                JsonUtils2.setJsonValueByPath(jsonObject_end, "position/x".split("/"), startX);
                JsonUtils2.setJsonValueByPath(jsonObject_end, "position/y".split("/"), 0);
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "top", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "right", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "bottom", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "left", "id", endLeftPortId);
                jsonArray.add(jsonObject_end);

                // lastPhaseDto tracks the previous node. Each edge then runs from that node's
                // right port to the next node's left port, while the first edge starts at the
                // start circle's right port instead.
                DiagramNodeDto lastPhaseDto = null;
                for (DiagramNodeDto phaseDto : nodeList) {
                    if (lastPhaseDto == null) {
                        JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet().getJson());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), startId);
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), startRightPortId);
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), phaseDto.getBoxId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), phaseDto.getLeftId().toString());
                        // The template edge's first label holds the marker text that getPetsInfo
                        // used to find it. Every copy therefore blanks that label so the marker is
                        // not shown.
                        JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                        JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), "");
                        jsonArray.add(jsonObject_edge);
                    } else {
                        JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet().getJson());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), lastPhaseDto.getBoxId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), lastPhaseDto.getRightId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), phaseDto.getBoxId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), phaseDto.getLeftId().toString());
                        JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                        JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), "");
                        jsonArray.add(jsonObject_edge);
                    }
                    //box-阶段
                    JSONObject jsonObject_circle = new JSONObject(networkDiagramPetsDto.getCirclePet().getJson());
                    // Both the cell id and data/dataId carry the node id. The text is the process
                    // name, and the title is the required completion value or empty when that
                    // value is null.
                    JsonUtils2.setJsonValueByPath(jsonObject_circle, "id".split("/"), phaseDto.getBoxId().toString());
                    JsonUtils2.setJsonValueByPath(jsonObject_circle, "data/dataId".split("/"), phaseDto.getId().toString());
                    JsonUtils2.setJsonValueByPath(jsonObject_circle, "position/x".split("/"), phaseDto.getX());
                    JsonUtils2.setJsonValueByPath(jsonObject_circle, "position/y".split("/"), phaseDto.getY());
                    JsonUtils2.setJsonValueByPath(jsonObject_circle, "attrs/text/text".split("/"), phaseDto.getProcessName());
                    JsonUtils2.setJsonValueByPath(jsonObject_circle, "attrs/title/text".split("/"), phaseDto.getRequiredCompletion() == null ? "" : phaseDto.getRequiredCompletion());
                    JsonUtils2.setArrJsonValueByPath(jsonObject_circle, "ports/items/".split("/"), "group", "top", "id", phaseDto.getTopId().toString());
                    JsonUtils2.setArrJsonValueByPath(jsonObject_circle, "ports/items/".split("/"), "group", "right", "id", phaseDto.getRightId().toString());
                    JsonUtils2.setArrJsonValueByPath(jsonObject_circle, "ports/items/".split("/"), "group", "bottom", "id", phaseDto.getBottomId().toString());
                    JsonUtils2.setArrJsonValueByPath(jsonObject_circle, "ports/items/".split("/"), "group", "left", "id", phaseDto.getLeftId().toString());
                    jsonArray.add(jsonObject_circle);
                    lastPhaseDto = phaseDto;
                }
                // Closing edge from the last node's right port to the end circle's left port.
                // lastPhaseDto is set here because the list is not empty.
                if (lastPhaseDto != null) {
                    JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet().getJson());
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), lastPhaseDto.getBoxId().toString());
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), lastPhaseDto.getRightId().toString());
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), endId);
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), endLeftPortId);
                    JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                    JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), "");
                    jsonArray.add(jsonObject_edge);
                }

            }
            jsonObject_root.put("cells", jsonArray);
            return jsonObject_root.toString();

        }

    }


    /**
     * 详细视图-主分支记录方案创建
     */
    public synchronized String createDiagram(List<DiagramMajorDto> listMajor, List<DiagramNode2Dto> allNodeList,
                                String startDate, Integer diagramWidth, Integer lineNodeNum) {

        {


            // Draws the detailed view. Each major becomes a horizontal band of one to three branch
            // rows holding date circles, with each date's detail boxes stacked in the gap to its
            // left. A dated time axis runs above the bands, and shared start and end circles sit
            // at mid-height. diagramWidth is the pixel width of the whole date range, and
            // lineNodeNum is the per-row time-node count before another row is added. Both feed
            // DiagramMajorData, which must run before any coordinate here is computed.
            Map<String, Integer> fontDefault = getFont("有限公司有限公司公司");
            int breakFontWidth = fontDefault.get("width");
            //字体最短显示
            int minBoxWidth = Convert.toInt(breakFontWidth * 0.7);

            //获取模板控件
            getPetsInfo();
            //间距
            Integer BoxVSpace = 10;
            //simmercontrol初始化-需从模板带入
            initParamDto.setMajorTimeNodeWidth(networkDiagramPetsDto.getCirclePet2().getWidth());
            initParamDto.setMajorTimeNodeHeight(networkDiagramPetsDto.getCirclePet2().getHeight());
            initParamDto.setMajorBaseHeightShowInspectNum(3);
            initParamDto.setInspectRowHeight(networkDiagramPetsDto.getTextPet().getHeight());
            initParamDto.setMaxMajorNameWidth(80);
            initParamDto.setPhaseSpaceWidth(80);
            initParamDto.setItemSpaceWidth(10);
            // The configured area width and line-node count are stored first, but the diagramWidth
            // and lineNodeNum arguments replace them a few lines below, before DiagramMajorData
            // reads either value.
            initParamDto.setTotalMajorWidth(areaWidth);//设置的参数
            initParamDto.setMaxTimeNodeOfRow(lineNodes);//设置的参数
            initParamDto.setMajorFirstFontWidth(0);
            int startY = 0;
            int startX = 0;

            JSONObject jsonObject_root = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            //获取显示参数
            JSONObject digramParamsJson = new JSONObject(diagramParams);
            // Font sizes come from the fixed diagramParams JSON: 14 for major names on the lead-in
            // edges and 20 for axis date labels.
            Integer majorFontsize = digramParamsJson.getInt("majorFontsize");
            Integer dateFontsize = digramParamsJson.getInt("dateFontsize");
            Integer totalMajorWidthParam = diagramWidth;
            Integer maxTimeNodeOfRow = lineNodeNum;
            initParamDto.setTotalMajorWidth(totalMajorWidthParam);
            initParamDto.setMaxTimeNodeOfRow(maxTimeNodeOfRow);
            // Groups dated nodes into time nodes, gives each a relative x, splits them into branch
            // rows and sizes everything. It also sets resultDataDto's min and max dates, which the
            // axis below reads.
            listMajor = DiagramMajorData(listMajor, allNodeList, startDate);
            int maxMajorWidth = 0;
            int allHeight = 0;
            for (DiagramMajorDto majorDto : listMajor) {
                //最大主分支宽度、主分支总高度和
                if (majorDto.getWidth() > maxMajorWidth) {
                    maxMajorWidth = majorDto.getWidth();
                }
                allHeight += majorDto.getHeight();
            }
            // Total band height adds 10 between neighbouring majors. Two majors of 190 and 120
            // give 190 + 120 + 10 = 320, and the start and end circles later sit at half of this.
            allHeight += (listMajor.size() - 1) * BoxVSpace;
            // At least one left-phase slot is reserved even when the left-phase list is empty.
            int leftPhasesSize = resultDataDto.getLeftPhases().size() > 0 ? resultDataDto.getLeftPhases().size() : 1;
            // Width of the left phase strip: k stage circles with 80 between them. For example,
            // 60-wide circles and k = 1 give (60 + 80) * 1 - 80 = 60.
            int startWidth = (networkDiagramPetsDto.getCirclePet().getWidth() + initParamDto.getPhaseSpaceWidth()) * leftPhasesSize - initParamDto.getPhaseSpaceWidth();
            // Band content starts after that strip, the 80 reserved for major names and 40 more.
            // With the strip above that is 60 + 80 + 40 = 180.
            int majorStartX = startWidth + initParamDto.getMaxMajorNameWidth()+40;

            // Largest absolute time-node x over all majors. The end circle and the point where
            // rows turn toward it are placed from this value.
            int maxX = 0;//记录最大的x
            for (DiagramMajorDto majorDto : listMajor) {
                startX = majorStartX;
                int branchNo = 0;
                for (DiagramMajorBranchDto branchDto : majorDto.getBranchs()) {
                    int branchY = 0;
                    //计算支线节点的y值
                    if (branchNo == 0) {
                        // Rows are stacked with branch 1 on top, branch 0 below it and branch 2 at
                        // the bottom. With heights 60, 80 and 50, branch 1 starts at 0, branch 0
                        // at 80 and branch 2 at 140. A major with a single branch starts it at the
                        // band top.
                        branchY = majorDto.getBranchs().size() > 1 ? majorDto.getBranchs().get(1).getHeight() : 0;
                    } else if (branchNo == 2) {
                        branchY = majorDto.getBranchs().get(0).getHeight() + majorDto.getBranchs().get(1).getHeight();
                    }
                    branchNo++;
                    branchY = startY + branchY;
                    for (DiagramMajorBranchTimeDto diagramMajorTimeDto : branchDto.getTimeNodes()) {
                        // Detail boxes stack downward from 30 below the centred start, and each
                        // box advances the stack by its own height.
                        int inspectionY = 30;
                        for (DiagramNode2Dto inspectionDto : diagramMajorTimeDto.getInspections()) {
                            // Centres the detail column in the gap before the time node. With
                            // startX 180, relative x 300, a gap of 200 and a width of 90, x = 180
                            // + 300 - 200 + 55 = 335.
                            int x = startX + diagramMajorTimeDto.getX() - diagramMajorTimeDto.getTimeNodeSpaceWidth() + (diagramMajorTimeDto.getTimeNodeSpaceWidth() - diagramMajorTimeDto.getInspectionWidth()) / 2;
                            inspectionDto.setX(x);
                            // The stack is centred vertically in the branch row and shifted by the
                            // running inspectionY. This replaces the y that DiagramMajorData gave
                            // each detail.
                            int y = branchY + (branchDto.getHeight() - diagramMajorTimeDto.getInspectionHeight()) / 2 + inspectionY;
                            inspectionDto.setY(y);
                            if (inspectionDto.getId().equals(1888761224410202114L)) {
                                System.out.println(111);
                            }
                            // The detail box id is the node id, and the box later also gets the
                            // node id as data/dataId. Its four ports get new ids for the edges and
                            // cells below.
                            inspectionDto.setBoxId(inspectionDto.getId());
                            inspectionDto.setTopId(UUIDUtil.generateId());
                            inspectionDto.setRightId(UUIDUtil.generateId());
                            inspectionDto.setBottomId(UUIDUtil.generateId());
                            inspectionDto.setLeftId(UUIDUtil.generateId());
                            inspectionY += inspectionDto.getHeight();
                        }
                        int x2 = startX + diagramMajorTimeDto.getX();
                        // x changes here from relative to absolute. The same DTOs must therefore
                        // go through this loop only once, because a second pass would add startX
                        // again.
                        diagramMajorTimeDto.setX(startX + diagramMajorTimeDto.getX());
                        // getPetsInfo stores edgePet2's height as 0. The time circle's y is
                        // therefore branchY + height / 2, the middle of its row.
                        int y = branchY + (branchDto.getHeight() - networkDiagramPetsDto.getEdgePet2().getHeight()) / 2;
                        diagramMajorTimeDto.setY(y);
                        diagramMajorTimeDto.setBoxId(UUIDUtil.generateId());
                        diagramMajorTimeDto.setTopId(UUIDUtil.generateId());
                        diagramMajorTimeDto.setRightId(UUIDUtil.generateId());
                        diagramMajorTimeDto.setBottomId(UUIDUtil.generateId());
                        diagramMajorTimeDto.setLeftId(UUIDUtil.generateId());
                        // maxX compares absolute x values, so it spans every branch of every
                        // major.
                        if (x2 > maxX) {
                            maxX = x2;
                        }
                    }
                }
                //中线y值 - 通用，需要不断增加
                startY += majorDto.getHeight() + BoxVSpace;
            }
            //日期时间轴
            if(listMajor.size()>0){
                // Axis labels are sized from a sample string in the yyyy-MM-dd layout in 仿宋 at
                // dateFontsize, padded by 8 in width and 2 in height.
                Map<String, Integer> fontDate = getFont("2023-02-02","仿宋",Font.PLAIN, dateFontsize);
                int dateFontWidth = fontDate.get("width") + 8 ;//留左右余距
                int dateFontHeight = fontDate.get("height") + 2 ;//留余距
                // The axis line sits at y -12, above the first band. Labels sit above it, at -12
                // minus the label height minus 1. A 23-high measurement gives a 25-high label at
                // -12 - 25 - 1 = -38.
                int timeY = -12;//时间横线轴的基础高度
                int timeY2 = timeY - dateFontHeight-1;//时间文字的高度
                // x of the last label actually printed. A new label is printed only when its tick
                // lies more than one label width past this x.
                int lastViewX = majorStartX;//保存上一个显示时间文字的x
                // Shifts each label left of its tick. A 108-wide label gives 108 / 2 - 18 = 36.
                int leftDiff = dateFontWidth / 2 - 18; //位移  dateFontWidth / 2 是由于伸缩  -18 是由于节点时点位移
                String lastTimeId = UUIDUtil.generateId().toString();
                //起始半圆-time1
                Date curDate = resultDataDto.getMinDate();
                JSONObject jsonObject_majorNode1 = new JSONObject(networkDiagramPetsDto.getImageRight().getJson());
                JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "id".split("/"), lastTimeId);
                JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "position/x".split("/"), majorStartX);
                JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "position/y".split("/"), timeY);
                jsonArray.add(jsonObject_majorNode1);

                DateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
                JSONObject jsonObject_text1 = new JSONObject(networkDiagramPetsDto.getTextPet().getJson());
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "id".split("/"), UUIDUtil.generateId().toString());
                // The first label is always printed, with no overlap check.
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/text".split("/"), sfd.format(curDate));
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/breakWord".split("/"), false);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/width".split("/"), 0);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/line/strokeWidth".split("/"), 4);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/text/fontSize".split("/"), dateFontsize);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/title/fontSize".split("/"), dateFontsize);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "position/x".split("/"), majorStartX - leftDiff);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "position/y".split("/"), timeY2);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "size/width".split("/"), dateFontWidth);
                JsonUtils2.setJsonValueByPath(jsonObject_text1, "size/height".split("/"), dateFontHeight);
                jsonArray.add(jsonObject_text1);
                //中间时间标签-根据开始结束时间日期，生成合适的时间节点，中间时间time2和边界节点time3一样
                int i = 1;//最开始的时间索引
                // Ranges longer than 90 days step by 30 days (2592000000 ms) and label intervals
                // 1月, 2月 and so on. Shorter ranges step by 7 days (604800000 ms) with 1周, 2周 and
                // so on.
                int days = (int) DateUtil.betweenDay(resultDataDto.getMinDate(), resultDataDto.getMaxDate(), true);
                String timeLabel = "";
                while (curDate.before(resultDataDto.getMaxDate())) {
                    if (days > 90) {
                        timeLabel = "" + i + "月";
                        curDate = new Date(curDate.getTime() + 2592000000l);
                    } else {
                        timeLabel = "" + i + "周";
                        curDate = new Date(curDate.getTime() + 604800000l);
                    }
                    i++;
                    String timeId = UUIDUtil.generateId().toString();
                    // Tick x scales the day offset to the total width. With width 5000, a 120-day
                    // range and a tick 30 days in, x = 180 + 5000 * 30 / 120 = 1430. The
                    // multiplication runs before the integer division.
                    int timeX = majorStartX + initParamDto.getMajorFirstFontWidth() + initParamDto.getTotalMajorWidth()
                            * (int) DateUtil.betweenDay(resultDataDto.getMinDate(), curDate, true) / (int) DateUtil.betweenDay(resultDataDto.getMinDate(), resultDataDto.getMaxDate(), true);
                    //结束半圆-time3，超过结束时间时加结束半圆
                    if (curDate.after(resultDataDto.getMaxDate())) {
                        timeId = UUIDUtil.generateId().toString();
                        jsonObject_majorNode1 = new JSONObject(networkDiagramPetsDto.getImageLeft().getJson());
                        JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "id".split("/"), timeId);
                        JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "position/x".split("/"), timeX);
                        JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "position/y".split("/"), timeY);
                        JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "size/width".split("/"), 5);
                        JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "size/height".split("/"), 5);
                        jsonArray.add(jsonObject_majorNode1);

                        jsonObject_text1 = new JSONObject(networkDiagramPetsDto.getTextPet().getJson());
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "id".split("/"), UUIDUtil.generateId().toString());
                        // Same overlap rule as ordinary ticks. With 108-wide labels and the last
                        // one printed at 180, a tick at 250 gets an empty label, while a tick at
                        // 300 is printed and becomes the new reference.
                        if (timeX > lastViewX + dateFontWidth) {
                            JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/text".split("/"), sfd.format(curDate));
                            lastViewX = timeX;
                        } else {
                            JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/text".split("/"), "");
                        }
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/line/strokeWidth".split("/"), 4);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/breakWord".split("/"), false);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/width".split("/"), 0);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/text/fill".split("/"), "#060606");
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/title/fill".split("/"), "#060606");
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/text/fontSize".split("/"), dateFontsize);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/title/fontSize".split("/"), dateFontsize);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "position/x".split("/"), timeX - leftDiff);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "position/y".split("/"), timeY2);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "size/width".split("/"), dateFontWidth);
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "size/height".split("/"), dateFontHeight);
                        jsonArray.add(jsonObject_text1);

                        // Closing segment from the previous tick, copied from the arrowless edge
                        // template. It is drawn black and 4 wide, with the interval label 0.6
                        // along it.
                        JSONObject jsonObject_edge_image = new JSONObject(networkDiagramPetsDto.getEdgePet3().getJson());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "id".split("/"), UUIDUtil.generateId().toString());
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "source/cell".split("/"), lastTimeId);
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "source/port".split("/"), "");
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "target/cell".split("/"), timeId);
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "target/port".split("/"), "");
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "attrs/line/strokeWidth".split("/"), 4);
                        JsonUtils2.setJsonValueByPath(jsonObject_edge_image, "attrs/line/stroke".split("/"), "#060606");
                        JSONObject temp_image = jsonObject_edge_image.getJSONArray("labels").getJSONObject(0);
                        JsonUtils2.setJsonValueByPath(temp_image, "attrs/text/text".split("/"), timeLabel);
                        JsonUtils2.setJsonValueByPath(temp_image, "position/distance".split("/"), 0.6);
                        jsonArray.add(jsonObject_edge_image);
                        break;
                    }
                    // An ordinary tick uses the centre image template at the axis height.
                    jsonObject_majorNode1 = new JSONObject(networkDiagramPetsDto.getImageCenter().getJson());
                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "id".split("/"), timeId);
                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "position/x".split("/"), timeX);
                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode1, "position/y".split("/"), timeY);
                    jsonArray.add(jsonObject_majorNode1);


                    jsonObject_text1 = new JSONObject(networkDiagramPetsDto.getTextPet().getJson());
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "id".split("/"), UUIDUtil.generateId().toString());
                    if (timeX > lastViewX + dateFontWidth) {
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/text".split("/"), sfd.format(curDate));
                        lastViewX = timeX;
                    } else {
                        JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/text".split("/"), "");
                    }
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/breakWord".split("/"), false);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/label/textWrap/width".split("/"), 0);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "position/x".split("/"), timeX - leftDiff);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "position/y".split("/"), timeY2);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/text/fontSize".split("/"), dateFontsize);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/title/fontSize".split("/"), dateFontsize);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/text/fill".split("/"), "#060606");
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "attrs/title/fill".split("/"), "#060606");
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "size/width".split("/"), dateFontWidth);
                    JsonUtils2.setJsonValueByPath(jsonObject_text1, "size/height".split("/"), dateFontHeight);
                    jsonArray.add(jsonObject_text1);

                    // Segment between consecutive ticks with the interval label at its midpoint.
                    // lastTimeId then moves on, so the segments form one chain from the start
                    // marker.
                    JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet3().getJson());
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), lastTimeId);
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), "");
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), timeId);
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), "");
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "attrs/line/strokeWidth".split("/"), 4);
                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "attrs/line/stroke".split("/"), "#060606");
                    JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                    JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), timeLabel);
                    JsonUtils2.setJsonValueByPath(temp, "position/distance".split("/"), 0.5);
                    jsonArray.add(jsonObject_edge);
                    lastTimeId = timeId;
                }
            }



            //添加开始结束
            if (listMajor.size() > 0) {
                //中线位置
                int middleY = allHeight / 2;
                // Start and end circles sit at half the total band height and use ids 10000 and
                // 20000, as in the simple view.
                String startId = "10000";
                String startRightPortId = UUIDUtil.generateId().toString();
                String endId = "20000";
                String endLeftPortId = UUIDUtil.generateId().toString();
                //end＝最后一个横线时间点x在数值最大值位置
                int majorEndX =  maxX+ networkDiagramPetsDto.getCirclePet2().getWidth();
                int endX = majorEndX + initParamDto.getMaxMajorNameWidth();
                //start
                JSONObject jsonObject_start = new JSONObject(networkDiagramPetsDto.getCirclePet().getJson());
                JsonUtils2.setJsonValueByPath(jsonObject_start, "id".split("/"), startId);
                JsonUtils2.setJsonValueByPath(jsonObject_start, "attrs/text/text".split("/"), "开始");
                JsonUtils2.setJsonValueByPath(jsonObject_start, "attrs/title/text".split("/"), "");
                JsonUtils2.setJsonValueByPath(jsonObject_start, "position/x".split("/"), 0);
                JsonUtils2.setJsonValueByPath(jsonObject_start, "position/y".split("/"), middleY);
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "top", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "right", "id", startRightPortId);
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "bottom", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_start, "ports/items/".split("/"), "group", "left", "id", UUIDUtil.generateId().toString());
                jsonArray.add(jsonObject_start);

                //end
                JSONObject jsonObject_end = new JSONObject(networkDiagramPetsDto.getCirclePet().getJson());
                JsonUtils2.setJsonValueByPath(jsonObject_end, "id".split("/"), endId);
                JsonUtils2.setJsonValueByPath(jsonObject_end, "attrs/text/text".split("/"), "结束");
                JsonUtils2.setJsonValueByPath(jsonObject_end, "attrs/title/text".split("/"), "");
                JsonUtils2.setJsonValueByPath(jsonObject_end, "position/x".split("/"), endX);
                JsonUtils2.setJsonValueByPath(jsonObject_end, "position/y".split("/"), middleY);
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "top", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "right", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "bottom", "id", UUIDUtil.generateId().toString());
                JsonUtils2.setArrJsonValueByPath(jsonObject_end, "ports/items/".split("/"), "group", "left", "id", endLeftPortId);
                jsonArray.add(jsonObject_end);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

                for (DiagramMajorDto majorDto : listMajor) {
                    // Each major has one small junction node at majorStartX. The first time node
                    // of every branch row is linked from it.
                    String majorNodeId = UUIDUtil.generateId().toString();
                    for (int branchNo = 0; branchNo < majorDto.getBranchs().size(); branchNo++) {
                        DiagramMajorBranchDto diagramMajorBranchDto = majorDto.getBranchs().get(branchNo);
                        DiagramMajorBranchTimeDto lastDiagramMajorTimeDto = null;
                        for (DiagramMajorBranchTimeDto diagramMajorTimeDto : diagramMajorBranchDto.getTimeNodes()) {
                            String firstId = null;
                            for (DiagramNode2Dto inspectionDto : diagramMajorTimeDto.getInspections()) {
                                // The first detail's node id becomes the time circle's dataId.
                                // DiagramMajorData adds a detail to every time node it creates, so
                                // firstId is set before the circle is built.
                                if (firstId == null) {
                                    firstId = inspectionDto.getId().toString();
                                }
                                //content
                                JSONObject jsonObject_text = new JSONObject(networkDiagramPetsDto.getTextPet().getJson());
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "id".split("/"), inspectionDto.getBoxId().toString());
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "attrs/label/textWrap/text".split("/"), inspectionDto.getProcessName());
                                //content-id
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "data/dataId".split("/"), inspectionDto.getId().toString());
                                // constructionId is written as an empty string when the node has
                                // none.
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "data/constructionId".split("/"), inspectionDto.getConstructionId()==null?"":inspectionDto.getConstructionId().toString());
                                //content-position
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "position/x".split("/"), inspectionDto.getX());
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "position/y".split("/"), inspectionDto.getY());
                                //content-size
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "size/width".split("/"), diagramMajorTimeDto.getInspectionWidth());
                                JsonUtils2.setJsonValueByPath(jsonObject_text, "size/height".split("/"), inspectionDto.getHeight());
                                //content-port
                                JsonUtils2.setArrJsonValueByPath(jsonObject_text, "ports/items/".split("/"), "group", "top", "id", inspectionDto.getTopId().toString());
                                JsonUtils2.setArrJsonValueByPath(jsonObject_text, "ports/items/".split("/"), "group", "right", "id", inspectionDto.getRightId().toString());
                                JsonUtils2.setArrJsonValueByPath(jsonObject_text, "ports/items/".split("/"), "group", "bottom", "id", inspectionDto.getBottomId().toString());
                                JsonUtils2.setArrJsonValueByPath(jsonObject_text, "ports/items/".split("/"), "group", "left", "id", inspectionDto.getLeftId().toString());
                                jsonArray.add(jsonObject_text);
                            }
                            //时间节点信息
                            JSONObject jsonObject_circle2 = new JSONObject(networkDiagramPetsDto.getCirclePet2().getJson());
                            JsonUtils2.setJsonValueByPath(jsonObject_circle2, "id".split("/"), diagramMajorTimeDto.getBoxId().toString());
                            JsonUtils2.setJsonValueByPath(jsonObject_circle2, "attrs/text/text".split("/"),
                                    sdf.format(diagramMajorTimeDto.getRequiredCompletionTime()));
                            JsonUtils2.setJsonValueByPath(jsonObject_circle2, "data/dataId".split("/"), firstId);
                            JsonUtils2.setJsonValueByPath(jsonObject_circle2, "position/x".split("/"), diagramMajorTimeDto.getX());
                            JsonUtils2.setJsonValueByPath(jsonObject_circle2, "position/y".split("/"), diagramMajorTimeDto.getY());
                            JsonUtils2.setArrJsonValueByPath(jsonObject_circle2, "ports/items/".split("/"), "group", "top", "id", diagramMajorTimeDto.getTopId().toString());
                            JsonUtils2.setArrJsonValueByPath(jsonObject_circle2, "ports/items/".split("/"), "group", "right", "id", diagramMajorTimeDto.getRightId().toString());
                            JsonUtils2.setArrJsonValueByPath(jsonObject_circle2, "ports/items/".split("/"), "group", "bottom", "id", diagramMajorTimeDto.getBottomId().toString());
                            JsonUtils2.setArrJsonValueByPath(jsonObject_circle2, "ports/items/".split("/"), "group", "left", "id", diagramMajorTimeDto.getLeftId().toString());
                            jsonArray.add(jsonObject_circle2);
                            if (lastDiagramMajorTimeDto == null) {
                                // The first time node of branch 0 creates the junction and the
                                // major's name edge. First nodes of later branches only link back
                                // to that junction, which depends on branch 0 being handled first
                                // within each major.
                                if (branchNo == 0) {
                                    //majorName-中线
                                    JSONObject jsonObject_majorNode = new JSONObject(networkDiagramPetsDto.getCirclePet().getJson());
                                    // The 5 by 5 junction sits at majorStartX, 3 above the time
                                    // circle's centre line. Its right port reuses
                                    // startRightPortId, so the start circle and every major's
                                    // junction carry the same port id.
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "id".split("/"), majorNodeId);
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "attrs/text/text".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "attrs/title/text".split("/"), "");
                                    //这里负责5点处联接
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "position/x".split("/"), majorStartX);
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "position/y".split("/"),
                                            diagramMajorTimeDto.getY() + networkDiagramPetsDto.getCirclePet2().getHeight() / 2-3);
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "size/width".split("/"), 5);
                                    JsonUtils2.setJsonValueByPath(jsonObject_majorNode, "size/height".split("/"), 5);
                                    JsonUtils2.setArrJsonValueByPath(jsonObject_majorNode, "ports/items/".split("/"), "group", "top", "id", UUIDUtil.generateId().toString());
                                    JsonUtils2.setArrJsonValueByPath(jsonObject_majorNode, "ports/items/".split("/"), "group", "right", "id", startRightPortId);
                                    JsonUtils2.setArrJsonValueByPath(jsonObject_majorNode, "ports/items/".split("/"), "group", "bottom", "id", UUIDUtil.generateId().toString());
                                    JsonUtils2.setArrJsonValueByPath(jsonObject_majorNode, "ports/items/".split("/"), "group", "left", "id", UUIDUtil.generateId().toString());
                                    jsonArray.add(jsonObject_majorNode);
                                    // An arrowless edge joins the junction and the start circle.
                                    // It carries the major name at majorFontsize, 0.4 along the
                                    // edge, and its phaseType is set to left.
                                    JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet3().getJson());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), startId);
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), majorNodeId);
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "phaseType".split("/"), "left");
                                    JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                                    JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), majorDto.getMajorName());
                                    JsonUtils2.setJsonValueByPath(temp, "attrs/text/fontSize".split("/"), majorFontsize);
                                    JsonUtils2.setJsonValueByPath(temp, "position/distance".split("/"), 0.4);
                                    jsonArray.add(jsonObject_edge);
                                    // A second edge from the junction leads to the left port of
                                    // branch 0's first time circle, with an empty label.
                                    jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet().getJson());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), majorNodeId);
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), diagramMajorTimeDto.getBoxId().toString());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), diagramMajorTimeDto.getLeftId().toString());
                                    JSONObject temp1 = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                                    JsonUtils2.setJsonValueByPath(temp1, "attrs/text/text".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(temp1, "position/distance".split("/"), 0.4);
                                    jsonArray.add(jsonObject_edge);
                                } else {
                                    //先去往中点-第一个点
                                    JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet2().getJson());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), majorNodeId);
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), diagramMajorTimeDto.getBoxId().toString());
                                    JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), diagramMajorTimeDto.getLeftId().toString());
                                    JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                                    JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), "");
                                    JsonUtils2.setJsonValueByPath(temp, "position/distance".split("/"), 0.4);
                                    JSONObject temp2 = jsonObject_edge.getJSONArray("vertices").getJSONObject(0);
                                    JsonUtils2.setJsonValueByPath(temp2, "x".split("/"), majorStartX);
                                    JsonUtils2.setJsonValueByPath(temp2, "y".split("/"),
                                            diagramMajorTimeDto.getY() + networkDiagramPetsDto.getCirclePet2().getHeight() / 2);
                                    jsonArray.add(jsonObject_edge);
                                }

                            } else {
                                // Consecutive time circles in one row are linked from the previous
                                // circle's right port to the next circle's left port.
                                JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet().getJson());
                                JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                                JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), lastDiagramMajorTimeDto.getBoxId().toString());
                                JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), lastDiagramMajorTimeDto.getRightId().toString());
                                JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), diagramMajorTimeDto.getBoxId().toString());
                                JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), diagramMajorTimeDto.getLeftId().toString());
                                JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                                JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), "");
                                jsonArray.add(jsonObject_edge);
                            }
                            lastDiagramMajorTimeDto = diagramMajorTimeDto;
                        }
                        // Each non-empty branch row ends with an edge to the end circle's left
                        // port. The edge bends at majorEndX and the row's centre height, so all
                        // rows reach a common x before meeting the end circle.
                        if (lastDiagramMajorTimeDto != null) {
                            JSONObject jsonObject_edge = new JSONObject(networkDiagramPetsDto.getEdgePet2().getJson());
                            JsonUtils2.setJsonValueByPath(jsonObject_edge, "id".split("/"), UUIDUtil.generateId().toString());
                            JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/cell".split("/"), lastDiagramMajorTimeDto.getBoxId().toString());
                            JsonUtils2.setJsonValueByPath(jsonObject_edge, "source/port".split("/"), lastDiagramMajorTimeDto.getRightId().toString());
                            JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/cell".split("/"), endId);
                            JsonUtils2.setJsonValueByPath(jsonObject_edge, "target/port".split("/"), endLeftPortId);
                            JsonUtils2.setJsonValueByPath(jsonObject_edge, "phaseType".split("/"), "right");
                            JSONObject temp = jsonObject_edge.getJSONArray("labels").getJSONObject(0);
                            JsonUtils2.setJsonValueByPath(temp, "attrs/text/text".split("/"), "");
                            JSONObject temp2 = jsonObject_edge.getJSONArray("vertices").getJSONObject(0);
                            JsonUtils2.setJsonValueByPath(temp2, "x".split("/"), majorEndX);
                            JsonUtils2.setJsonValueByPath(temp2, "y".split("/"),
                                    lastDiagramMajorTimeDto.getY() + networkDiagramPetsDto.getCirclePet2().getHeight() / 2);
                            jsonArray.add(jsonObject_edge);
                        }
                    }
                }

            }
            jsonObject_root.put("cells", jsonArray);
            return jsonObject_root.toString();
        }
    }


    /*
         按所需完成日期将节点分组为时间节点，计算各主分支的支线、位置与尺寸
    */
    public List<DiagramMajorDto> DiagramMajorData(List<DiagramMajorDto> listMajor, List<DiagramNode2Dto> allNodeList, String beginDate) {
        // Works in three passes. The first groups each major's dated nodes into time nodes; the
        // second fixes the date range, gives each time node a relative x and spreads the time
        // nodes over one to three branch rows; the third sizes detail boxes, rows and majors. It
        // appends to each major's times and branches lists and to each time node's inspections, so
        // those lists must arrive empty. It reads totalMajorWidth, maxTimeNodeOfRow and
        // majorFirstFontWidth from initParamDto.
        Date maxDate = null;
        Date minDate = null;
        //1-计算内容的宽度
        for (DiagramMajorDto majorDto : listMajor
        ) {
            // Only the font-width totals are reset here. The times list is appended to, not
            // cleared.
            majorDto.setSumFontWith(0);
            majorDto.setMaxFontWith(0);
            Date lastRequiredCompletionTime = null;
            DiagramMajorBranchTimeDto majorTimeDto = null;
            Date requiredCompletionDate = null;
            // Nodes belong to a major by equal majorId, and their list order is kept. Only
            // neighbours with the same required day are merged, so input sorted by date yields one
            // time node per day, while the order A, B, A yields three.
            List<DiagramNode2Dto> inspectionList = allNodeList.stream().filter(item -> item.getMajorId().equals(majorDto.getMajorId())).collect(Collectors.toList());
            int timeNo = 0;
            int majorTimeWidth = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
            for (DiagramNode2Dto inspectionDto : inspectionList
            ) {
                requiredCompletionDate = null;
                // A node with a blank or unparseable date joins no time node and is left out of
                // the drawing.
                if (StringUtils.isNotBlank(inspectionDto.getRequiredCompletionTime())) {
                    try {
                        requiredCompletionDate = sdf.parse(inspectionDto.getRequiredCompletionTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //没有所需完成日期的节点无法按时间排布，不画出
                if (requiredCompletionDate == null) {
                    continue;
                }
                //所需完成日期不同时新建时间节点
                if (lastRequiredCompletionTime == null || !DateUtil.isSameDay(lastRequiredCompletionTime, requiredCompletionDate)) {
                    if (majorTimeDto != null) {
                        majorTimeDto.setMaxFontWith(majorTimeWidth);
                        majorDto.getTimes().add(majorTimeDto);
                        timeNo++;
                    }

                    majorTimeDto = new DiagramMajorBranchTimeDto();
                    majorTimeWidth = 0;

                    lastRequiredCompletionTime = requiredCompletionDate;
                    Date curDate = requiredCompletionDate;
                    majorTimeDto.setRequiredCompletionTime(curDate);
                    maxDate = maxDate == null ? requiredCompletionDate : requiredCompletionDate.after(maxDate) ? requiredCompletionDate : maxDate;
                    minDate = minDate == null ? requiredCompletionDate : requiredCompletionDate.before(minDate) ? requiredCompletionDate : minDate;
                }
                majorTimeDto.getInspections().add(inspectionDto);
                //文字宽度
                String text = inspectionDto.getProcessName();
                // Measured in the default 20-point font. The width later decides the detail box
                // width and the number of wrapped lines.
                Map<String, Integer> font = getFont(text);
                Integer width = font.get("width");
                Integer height = font.get("height");
                inspectionDto.setFontWith(width);
                inspectionDto.setFontHeight(height);
                // The time node's width is the widest text among its details.
                if (width > majorTimeWidth) {//取信息中文字宽度最大的最为时间节点宽度
                    majorTimeWidth = width;
                }
            }
            // The last open time node of each major is closed after the loop, because only a
            // change of day closes one inside it.
            if (majorTimeDto != null) {
                majorTimeDto.setMaxFontWith(majorTimeWidth);
                majorDto.getTimes().add(majorTimeDto);
            }
        }
        //时间范围为最小值到最大值，并向左扩增 1/12
        if (maxDate != null) {
            // A parseable beginDate replaces the earliest date outright. An unparseable one is
            // ignored silently, and the earliest date is then used without any lead-in.
            if (StringUtils.isNotBlank(beginDate)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    minDate = dateFormat.parse(beginDate);
                } catch (Exception e) {

                }
            } else {
                // Without beginDate, the range starts earlier by a twelfth of its span. A 120-day
                // span moves minDate back by 10 days.
                Long totalDays = TimeUtils.daysBetween(minDate, maxDate, "day");
                minDate = TimeUtils.dateAdd(minDate, (int) (-1 * totalDays / 12), "days");//向前避让1/12
            }
            resultDataDto.setMinDate(minDate);
            resultDataDto.setMaxDate(maxDate);
            // The day count is at least 1, so a range within a single day cannot divide by zero
            // below.
            int totalDays = Math.max(1, (int) DateUtil.betweenDay(minDate, maxDate, true));

            for (DiagramMajorDto majorDto : listMajor
            ) {
                //判断每个分支最大跳点数，提前吧分支行数补齐
                int mustLineNum = 1;
                int mustMaxLineNum = 1;
                for (int i = 0; i < majorDto.getTimes().size(); i++) {
                    DiagramMajorBranchTimeDto timeDto = majorDto.getTimes().get(i);
                    // Relative x is firstFontWidth plus the day offset scaled to totalMajorWidth.
                    // With width 5000, 130 days in total and a node 10 days in, x = 5000 * 10 /
                    // 130 = 384.
                    int timeNodeX = initParamDto.getMajorFirstFontWidth() + initParamDto.getTotalMajorWidth() * (int) DateUtil.betweenDay(minDate, timeDto.getRequiredCompletionTime(), true) / totalDays;
                    timeDto.setX(timeNodeX);
                    if (i > 0) {
                        DiagramMajorBranchTimeDto idDto2 = majorDto.getTimes().get(i - 1);
                        // The clear gap to the previous time node, after that node's circle width.
                        // A gap under 50 that is also under this node's text width counts as
                        // crowded.
                        int timeNodeDistance = (timeDto.getX() - idDto2.getX() - networkDiagramPetsDto.getCirclePet2().getWidth());
                        //同一位置跳，同时时间小于文字长度
                        if (timeNodeDistance < 50 && timeNodeDistance < timeDto.getMaxFontWith()) {
                            //同一位置跳越2个格,同时时间小于文字长度
                            if (mustLineNum > 1) {
                                DiagramMajorBranchTimeDto IdDto3 = majorDto.getTimes().get(i - 2);
                                timeNodeDistance = (timeDto.getX() - IdDto3.getX() - networkDiagramPetsDto.getCirclePet2().getWidth());
                                if (timeNodeDistance < 50 && timeNodeDistance < timeDto.getMaxFontWith()) {
                                    mustLineNum += 1;//跳行数目
                                    mustMaxLineNum = mustLineNum;//最大跳行的行数
                                    continue;
                                }
                            } else {
                                mustLineNum += 1;
                            }
                            if (mustLineNum > mustMaxLineNum) {
                                mustMaxLineNum = mustLineNum;//最大跳行的行数
                            }
                        } else {
                            mustLineNum = 1;
                        }
                    }
                }
                int maxTimeNodeOfRow = initParamDto.getMaxTimeNodeOfRow();
                // Rows come from the per-row limit, rounded up: 25 time nodes with a limit of 10
                // give 3, and 12 give 2. Zero time nodes give 0 before the crowding floor of 1
                // applies, so every major has at least one branch. A limit of 0 makes this line
                // throw ArithmeticException.
                int lineNum = majorDto.getTimes().size() / maxTimeNodeOfRow + (majorDto.getTimes().size() % maxTimeNodeOfRow == 0 ? 0 : 1);//根据一线最大个数，每个主分支可以得到最大行数
                if (mustMaxLineNum > lineNum) {
                    lineNum = mustMaxLineNum;
                }
                // Rows are capped at 3, so crowding beyond three rows still shares rows.
                lineNum = lineNum > 3 ? 3 : lineNum;//以3行为最大行数，否则无法控制过多行高、高度显示
                for (int i = 0; i < lineNum; i++) {
                    majorDto.getBranchs().add(new DiagramMajorBranchDto());
                }
                int timeNo = 0;
                for (DiagramMajorBranchTimeDto majorTimeDto : majorDto.getTimes()) {
                    // Time nodes are dealt round-robin. With 3 rows, nodes 0, 3 and 6 go to branch
                    // 0 and nodes 1 and 4 to branch 1, so nodes adjacent in time land on different
                    // rows.
                    majorDto.getBranchs().get(timeNo % lineNum).getTimeNodes().add(majorTimeDto);
                    timeNo++;
                }
            }
            for (DiagramMajorDto majorDto : listMajor
            ) {
                int maxBranchWidth = 0;
                //所有支线的高度，作为主行的高度
                int sumBranchHeight = 0;
                //每行的最大宽度计算
                for (DiagramMajorBranchDto branchDto : majorDto.getBranchs()) {
                    int branchWidth = 0;
                    // A row is at least one time circle tall, even when its details are shorter.
                    int branchHeight = initParamDto.getMajorTimeNodeHeight();//网络节点高度
                    //time与time之间空间的宽度计算
                    for (int i = 0; i < branchDto.getTimeNodes().size(); i++) {
                        DiagramMajorBranchTimeDto timeDto = branchDto.getTimeNodes().get(i);
                        int timeNodeX = timeDto.getX();
                        // Gap from the previous circle's right edge in the same row, or from x 0
                        // for the row's first node. With a previous x of 100, a 30-wide circle and
                        // x 400, spaceWidth = 400 - 130 = 270.
                        int spaceWidth = timeNodeX - (i == 0 ? 0 : branchDto.getTimeNodes().get(i - 1).getX() + networkDiagramPetsDto.getCirclePet2().getWidth());
                        timeDto.setTimeNodeSpaceWidth(spaceWidth);
                        timeDto.setInsepectX(timeNodeX - spaceWidth - initParamDto.getItemSpaceWidth());
                        branchWidth += timeDto.getMaxFontWith();
                        int validWidth = spaceWidth - (initParamDto.getItemSpaceWidth() + 2) * 2;
                        int timeInspectionHeight = 0;
                        int inspectionWidth = 0;
                        //设置最大值不溢出
                        if ((timeDto.getTimeNodeSpaceWidth()) > (timeDto.getMaxFontWith() + 10)) {
                            inspectionWidth = timeDto.getMaxFontWith();
                        } else {
                            inspectionWidth = timeDto.getTimeNodeSpaceWidth() - 10;
                        }
                        //小于30最小值30
                        if (inspectionWidth < 30) {
                            inspectionWidth = 30;
                        }
                        //按20取整，两侧各留10
                        inspectionWidth = 10 + 20 * (inspectionWidth / 20) + 10;

                        timeDto.setInspectionWidth(inspectionWidth);
                        int insepectY = 0;
                        //明细宽度-重新设置
                        for (DiagramNode2Dto inspectDto : timeDto.getInspections()
                        ) {
                            //更新换行-有效宽度/每行字数
                            int inspectionRows = inspectDto.getFontWith() / (inspectionWidth - 10);
                            if (inspectDto.getFontWith() % (inspectionWidth - 10) != 0) {
                                //余数的整数行
                                inspectionRows++;
                            }
                            //计算明细高度
                            Integer inspectionHeight = inspectionRows * 20 + 30 * ((inspectionRows - 1) / 10) + ((inspectionRows - 1) % 10 > 5 ? 30 : (inspectionRows - 1) % 10 > 2 ? 20 : 10);
                            inspectDto.setY(insepectY);
                            insepectY += inspectionHeight;
                            inspectDto.setHeight(inspectionHeight);
                            timeInspectionHeight += inspectionHeight;
                        }
                        // Recomputed from the rounded box width, replacing the value set before
                        // the width was known.
                        timeDto.setInsepectX(timeDto.getX() - inspectionWidth - initParamDto.getItemSpaceWidth());
                        //时间节点要在inspectionHeight的高度时，节点的中线处
                        timeDto.setInsepectY(timeDto.getY() + (initParamDto.getInspectRowHeight() - (timeInspectionHeight)) / 2);
                        //inspection最小平衡高度和节点一样---因为需要对齐
                        if (timeInspectionHeight < networkDiagramPetsDto.getCirclePet2().getHeight()) {
                            timeInspectionHeight = networkDiagramPetsDto.getCirclePet2().getHeight();
                        }
                        timeDto.setInspectionHeight(timeInspectionHeight);
                        branchHeight = (timeInspectionHeight > branchHeight) ? timeInspectionHeight : branchHeight;
                    }

                    branchDto.setHeight(branchHeight);
                    sumBranchHeight += branchHeight;
                    // Row width adds the text widths of this row's nodes to the circle width plus
                    // 20 of spacing for every time node of the whole major, not only those in this
                    // row.
                    branchWidth += majorDto.getTimes().size() * (initParamDto.getMajorTimeNodeWidth() + 2 * initParamDto.getItemSpaceWidth());
                    branchDto.setWidth(branchWidth);
                    //max width of branch
                    if (branchWidth > maxBranchWidth) {
                        maxBranchWidth = branchWidth;
                    }

                }
                //max width of major
                majorDto.setWidth(maxBranchWidth);
                majorDto.setHeight(sumBranchHeight);
            }
        }
        return listMajor;
    }

    /**
     * Reloads the style template stored under projectId 10000 and diagramId 10000 and copies
     * pieces of it into the shared fields. Status colours and the stage circle come from
     * custom-circle cells by their text, edge styles from edges by their first label, the time
     * circle from custom-circle1, the detail box from the custom-rect labelled 过程事件1, and axis
     * images by data/imagePost. With no matching row nothing changes. A marker missing from the
     * template leaves the previous value in place.
     */
    public void getPetsInfo() {
        Map<String,Object> params = new HashMap<>();
        params.put("projectId", 10000);
        params.put("diagramId", 10000);
        List<ProjectNetworkDiagram> list_style = baseDao.getList(params);
        // Only the first returned row is read. Its content must be diagram JSON with a cells
        // array.
        if (list_style.size() > 0) {
            String modelStr = list_style.get(0).getContent();
            JSONObject modelJson = new JSONObject(modelStr);
            JSONArray modelJsonArray = modelJson.getJSONArray("cells");
            for (int i = 0; i < modelJsonArray.size(); i++) {
                JSONObject jsonObject = modelJsonArray.getJSONObject(i);
                //circle-节点
                if (jsonObject.get("shape").equals("custom-circle")) {
                    Object nodeMarker = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/text".split("/"));
                    if ("专业".equals(nodeMarker)) {
                        // Each colour marker overwrites one slot in both arrays. A circle with
                        // text 临期, for example, sets index 2 from its body fill and its text fill.
                        fillColorArr[StatusEnum.zy.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/body/fill".split("/")).toString();
                        fontColorArr[StatusEnum.zy.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/fill".split("/")).toString();
                    }
                    if ("进行中".equals(nodeMarker)) {
                        fillColorArr[StatusEnum.jxz.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/body/fill".split("/")).toString();
                        fontColorArr[StatusEnum.jxz.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/fill".split("/")).toString();
                    }
                    if ("临期".equals(nodeMarker)) {
                        fillColorArr[StatusEnum.lq.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/body/fill".split("/")).toString();
                        fontColorArr[StatusEnum.lq.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/fill".split("/")).toString();
                    }
                    if ("逾期".equals(nodeMarker)) {
                        fillColorArr[StatusEnum.yq.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/body/fill".split("/")).toString();
                        fontColorArr[StatusEnum.yq.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/fill".split("/")).toString();
                    }
                    if ("完成".equals(nodeMarker)) {
                        fillColorArr[StatusEnum.zcwc.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/body/fill".split("/")).toString();
                        fontColorArr[StatusEnum.zcwc.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/fill".split("/")).toString();
                    }
                    if ("超期完成".equals(nodeMarker)) {
                        fillColorArr[StatusEnum.cqwc.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/body/fill".split("/")).toString();
                        fontColorArr[StatusEnum.cqwc.ordinal()] = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/fill".split("/")).toString();
                    }

                    if ("阶段名称".equals(nodeMarker)) {
                        // The stage-name circle supplies start and end circles, junctions and the
                        // simple view's nodes. Its size drives the left strip and the simple
                        // view's spacing.
                        networkDiagramPetsDto.getCirclePet().setJson(jsonObject.toString());
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getCirclePet().setWidth(width);
                        networkDiagramPetsDto.getCirclePet().setHeight(height);
                    }

                } else if (jsonObject.get("shape").equals("edge")) {
                    // Edges are told apart by their first label's text, so every template edge
                    // needs at least one label.
                    JSONArray tmpArray = jsonObject.getJSONArray("labels");
                    JSONObject tmpJSONObject = (JSONObject) tmpArray.get(0);
                    //查询节点特殊标签
                    Object nodeMarker = JsonUtils2.getJsonValueByPath(tmpJSONObject, "attrs/text/text".split("/"));
                    if ("线条样式1".equals(nodeMarker)) {
                        networkDiagramPetsDto.getEdgePet().setJson(jsonObject.toString());
                        // Edge pets get size 0. createDiagram relies on edgePet2's 0 height when
                        // it centres time circles in their rows.
                        networkDiagramPetsDto.getEdgePet().setWidth(0);
                        networkDiagramPetsDto.getEdgePet().setHeight(0);
                    } else if ("线条样式2".equals(nodeMarker)) {
                        networkDiagramPetsDto.getEdgePet2().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getEdgePet2().setWidth(0);
                        networkDiagramPetsDto.getEdgePet2().setHeight(0);
                    } else if ("无箭头".equals(nodeMarker)) {
                        networkDiagramPetsDto.getEdgePet3().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getEdgePet3().setWidth(0);
                        networkDiagramPetsDto.getEdgePet3().setHeight(0);
                    }

                } else if (jsonObject.get("shape").equals("custom-circle1")) {
                    // Every custom-circle1 cell is taken as the time circle, so with several of
                    // them the last one wins.
                    int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                    int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                    networkDiagramPetsDto.getCirclePet2().setJson(jsonObject.toString());
                    networkDiagramPetsDto.getCirclePet2().setWidth(width);
                    networkDiagramPetsDto.getCirclePet2().setHeight(height);
                } else if (jsonObject.get("shape").equals("custom-rect")) {
                    //rect
                    Object nodeMarker = JsonUtils2.getJsonValueByPath(jsonObject, "attrs/label/textWrap/text".split("/"));

                    if ("过程事件1".equals(nodeMarker)) {
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getTextPet().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getTextPet().setWidth(width);
                        networkDiagramPetsDto.getTextPet().setHeight(height);
                    }
                } else if (jsonObject.get("shape").equals("image")) {
                    //image
                    Object nodeMarker = JsonUtils2.getJsonValueByPath(jsonObject, "data/imagePost".split("/"));
                    // Axis images are chosen by data/imagePost. createDiagram uses center for
                    // ticks, right for the start marker and left for the end marker.
                    if ("center".equals(nodeMarker)) {
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getImageCenter().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getImageCenter().setWidth(width);
                        networkDiagramPetsDto.getImageCenter().setHeight(height);
                    }
                    if ("top".equals(nodeMarker)) {
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getImageTop().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getImageTop().setWidth(width);
                        networkDiagramPetsDto.getImageTop().setHeight(height);
                    }
                    if ("right".equals(nodeMarker)) {
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getImageRight().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getImageRight().setWidth(width);
                        networkDiagramPetsDto.getImageRight().setHeight(height);
                    }
                    if ("bottom".equals(nodeMarker)) {
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getImageBottom().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getImageBottom().setWidth(width);
                        networkDiagramPetsDto.getImageBottom().setHeight(height);
                    }
                    if ("left".equals(nodeMarker)) {
                        int width = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/")).toString());
                        int height = Convert.toInt(JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/")).toString());
                        networkDiagramPetsDto.getImageLeft().setJson(jsonObject.toString());
                        networkDiagramPetsDto.getImageLeft().setWidth(width);
                        networkDiagramPetsDto.getImageLeft().setHeight(height);
                    }
                }
            }
        }

    }


    /**
     * Shorthand for measuring in 仿宋, plain, at 20 points. All box sizing in the builders goes
     * through this.
     */
    public Map<String, Integer> getFont(String text) {
        return getFont(text, "仿宋", Font.PLAIN, 20);
    }


    /**
     * Measures a string's bounding box with an identity transform and with antialiasing and
     * fractional metrics on, truncating width and height to int. If the named family is not
     * installed, AWT falls back to a default font, so sizes depend on the fonts present on the
     * host.
     */
    public Map<String, Integer> getFont(String text, String fontFamily, int fontType, int fontSize) {
        AffineTransform affinetransform = new AffineTransform();
        FontRenderContext frc = new FontRenderContext(affinetransform, true, true);
        Font font = new Font(fontFamily, fontType, fontSize);
        Map<String, Integer> result = new HashMap<String, Integer>();
        result.put("width", (int) font.getStringBounds(text, frc).getWidth());
        result.put("height", (int) font.getStringBounds(text, frc).getHeight());
        return result;
    }


    /**
     * Replays a diagram JSON into the given mxGraph, centred in a panel of the given size and with
     * status font colours, and returns the same graph. Blank JSON only empties the graph. Vertices
     * are created before edges so that edges can look them up by cell id, and edges between rows
     * of different height get a small bend vertex. A null status list means no status colours.
     */
    public synchronized mxGraph getCsDiagram(mxGraph graph, String json, List<NetworkNodeStatusDto> nodeStatusList, Integer panelWidth, Integer panelHeight) {
        if (StringUtils.isBlank(json)) {
            // Clears every child of the default parent and returns at once, without a model
            // update.
            graph.removeCells(graph.getChildCells(graph.getDefaultParent()));
            return graph;
        }
        //计算节点id与状态的关系
        Map<Long, StatusEnum> statusMap = new HashMap<>();
        // Same status rules as getStatusDiagram, but the due-soon window is fixed at 7 days.
        if (nodeStatusList != null) {
            Date today = new Date();
            for (NetworkNodeStatusDto node : nodeStatusList
            ) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                Date requiredCompletionDate = null;
                Date actualCompletionDate = null;
                try {
                    //-- 所需完成时间<所需完成时间>
                    if (StringUtils.isNotBlank(node.getRequiredCompletionTime())) {
                        requiredCompletionDate = sdf.parse(node.getRequiredCompletionTime());
                    }
                    //-- 实际完成时间<实际完成时间>
                    if (StringUtils.isNotBlank(node.getActualCompletion())) {
                        actualCompletionDate = sdf.parse(node.getActualCompletion());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //-- 状态<为空或0为未开始  1已完成>
                if (node.getCurrentStatus() == null || node.getCurrentStatus() == 0) {
                    if (requiredCompletionDate == null) {//无要求完成时间
                        statusMap.put(node.getId(), StatusEnum.jxz);
                    } else if (today.after(requiredCompletionDate)) {//逾期
                        statusMap.put(node.getId(), StatusEnum.yq);
                    } else if ((requiredCompletionDate.getTime() - today.getTime()) / (1000 * 60 * 60 * 24) < 7) {//临期
                        statusMap.put(node.getId(), StatusEnum.lq);
                    } else {//进行中
                        statusMap.put(node.getId(), StatusEnum.jxz);
                    }
                } else if (node.getCurrentStatus() == 1) {//完成
                    if (actualCompletionDate != null && requiredCompletionDate != null && actualCompletionDate.after(requiredCompletionDate)) {//超期完成
                        statusMap.put(node.getId(), StatusEnum.cqwc);
                    } else {
                        statusMap.put(node.getId(), StatusEnum.zcwc);
                    }
                }
            }
        }

        // 默认父节点  不显示根节点
        Object parent = graph.getDefaultParent();
        //将所有的节点和所有的线移除，重新添加
        graph.removeCells(graph.getChildVertices(parent));
        // Existing vertices and edges are both removed, so the graph holds only what this JSON
        // describes.
        graph.removeCells(graph.getChildEdges(parent));

        // 在本地对节点和线进行创建和修改
        graph.getModel().beginUpdate();
        // Every insert below happens inside the model update opened just above, which endUpdate
        // closes near the end.
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("cells");
        Map<String, Object> map = new HashMap<>();
        // Bounding box of all non-edge cells. The ±100000 seeds let the first cell set each bound.
        Integer minX = 100000;
        Integer minY = 100000;
        Integer maxX = -100000;
        Integer maxY = -100000;
        Integer defX = 0;
        Integer defY = 0;
        // Positions of circles, with their text, and of images, with empty text, kept for routing
        // edges. Detail rects count toward the bounds but are not recorded here.
        Map<String, Coordinate> mapNodeInfo = new HashMap<>();
        //计算平移
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject cellObject = jsonArray.getJSONObject(i);
            String shapeValue = cellObject.get("shape").toString();
            if (!shapeValue.equals("edge")) {
                // Positions and sizes are cast to Integer, so they must be stored as JSON
                // integers.
                Integer x = (Integer) JsonUtils2.getJsonValueByPath(cellObject, "position/x".split("/"));
                Integer y = (Integer) JsonUtils2.getJsonValueByPath(cellObject, "position/y".split("/"));
                Integer width = (Integer) JsonUtils2.getJsonValueByPath(cellObject, "size/width".split("/"));
                Integer height = (Integer) JsonUtils2.getJsonValueByPath(cellObject, "size/height".split("/"));
                String idValue = cellObject.get("id").toString();
                String text = "aaa";
                if (shapeValue.contains("circle")) {
                    text = (String) JsonUtils2.getJsonValueByPath(cellObject, "attrs/text/text".split("/"));
                    mapNodeInfo.put(idValue, new Coordinate(x, y, width, height, text));
                }
                if (shapeValue.equals("image")) {
                    mapNodeInfo.put(idValue, new Coordinate(x, y, width, height, ""));
                }
                if (x < minX) {
                    minX = x;
                }
                if (x + width > maxX) {
                    maxX = x + width;
                }
                if (y < minY) {
                    minY = y;
                }
                if (y + height > maxY) {
                    maxY = y + height;
                }
            }
        }

        // The vertical offset centres content shorter than the panel and also brings content above
        // y 0 into view. Bounds of -40 to 360 in a 600 panel give (600 - 400) / 2 = 100, then 100
        // + 40 = 140, so the content spans 100 to 500.
        if (maxY - minY < panelHeight) {
            defY = (panelHeight - (maxY - minY)) / 2;
        }
        if (minY < 0) {
            defY = defY - minY;
        }
        // The offset cannot be negative here, so only a positive one is applied to the stored
        // routing coordinates. Vertices receive it when createInsertVertex creates them.
        if (defY > 0) {
            for (Coordinate coordinate : mapNodeInfo.values()) {
                coordinate.setY(coordinate.getY() + defY);
            }
        }

        // The horizontal offset follows the same two rules, centring first and then compensating a
        // negative minX.
        if (maxX - minX < panelWidth) {
            defX = (panelWidth - (maxX - minX)) / 2;
        }
        if (minX < 0) {
            defX = defX - minX;
        }
        if (defX > 0) {
            for (Coordinate coordinate : mapNodeInfo.values()) {
                coordinate.setX(coordinate.getX() + defX);
            }
        }

        //先节点，后线
        //先循环节点
        for (int i = 0; i < jsonArray.size(); i++) {
            String shapeValue = jsonArray.getJSONObject(i).get("shape").toString();
            String idValue = jsonArray.getJSONObject(i).get("id").toString();
            StatusEnum status = StatusEnum.jxz;
            if (!shapeValue.equals("edge")) {
                    // Every non-edge cell id must parse as a long, or NumberFormatException ends
                    // the method inside the open update. Ids missing from statusMap give a null
                    // status and default styling.
                    status = statusMap.get(Long.parseLong(idValue));
                    if ("1888761224410202114".equals(idValue)){
                        System.out.println(2222);
                    }
                    // Vertices are stored by their JSON id. Shapes that createInsertVertex does
                    // not handle are stored as null, and edges touching them are skipped.
                    Object insertVertex = createInsertVertex(graph, jsonArray.getJSONObject(i), defX, defY, status);
                    map.put(idValue, insertVertex);
            }
        }
        //后线
        for (int i = 0; i < jsonArray.size(); i++) {
            String shapeValue = jsonArray.getJSONObject(i).get("shape").toString();
            if (shapeValue.equals("edge")) {
                Object source = JsonUtils2.getJsonValueByPath(jsonArray.getJSONObject(i), "source/cell".split("/"));
                // Edges without a source cell are skipped entirely.
                if (source != null) {
                    Object target = JsonUtils2.getJsonValueByPath(jsonArray.getJSONObject(i), "target/cell".split("/"));
                    Object lineLableObj = JsonUtils2.getJsonValueByPath(jsonArray.getJSONObject(i).getJSONArray("labels").getJSONObject(0), "attrs/text/text".split("/"));
                    String lineLable = "";
                    if (lineLableObj != null) {
                        lineLable = lineLableObj.toString();
                    }
                    // An edge is drawn only when both ends were created, and the routing reads
                    // their positions from the recorded coordinates.
                    if (map.get(source) != null && map.get(target) != null) {
                        Coordinate sourceC = mapNodeInfo.get(source);
                        Coordinate targetC = mapNodeInfo.get(target);
                        //如果为起始
                        if (StringUtils.isNotBlank(sourceC.getType()) || "开始".equals(targetC.getType())) {
                            //开始或者结束直线上端点
                            if ("结束".equals(targetC.getType())) {
                                if (sourceC.getY() + sourceC.getHeight() / 2 != targetC.getY() + targetC.getHeight() / 2) {
                                    //插入一个中间点
                                    Object graphObject = graph.insertVertex(parent, "", "", targetC.getX() - 5, sourceC.getY() + sourceC.getHeight() / 2, 5, 5, "whiteSpace=wrap;labelWidth=60;" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_ELLIPSE);
                                    graph.insertEdge(parent, null, "", map.get(source), graphObject);
                                    graph.insertEdge(parent, null, "", graphObject, map.get(target));
                                } else {
                                    graph.insertEdge(parent, null, lineLable, map.get(source), map.get(target));
                                }
                            } else {//开始直线处理
                                graph.insertEdge(parent, null, lineLable, map.get(source), map.get(target));
                            }
                        } else if (Math.abs(sourceC.getY() + sourceC.getHeight() / 2 - (targetC.getY() + targetC.getHeight() / 2)) > 5) {
                            //插入一个中间和两个线段
                            Object graphObject = graph.insertVertex(parent, "", "", sourceC.getX(), targetC.getY() + targetC.getHeight() / 2, 5, 5, "whiteSpace=wrap;labelWidth=60;" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_ELLIPSE);
                            graph.insertEdge(parent, null, "", map.get(source), graphObject);
                            graph.insertEdge(parent, null, "", graphObject, map.get(target));
                        } else {
                            graph.insertEdge(parent, null, lineLable, map.get(source), map.get(target));
                        }
                    }
                }
            }
        }
        //轨迹的起点终点控制
        for (int i = 0; i < jsonArray.size(); i++) {
            // Start and end circles without a status were inserted at half size and without text.
            // A full-size ellipse with the text is added at the same offset position; no edge
            // attaches to it.
            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
            String shapeValue = jsonObject2.get("shape").toString();
            if (shapeValue.equals("custom-circle")) {
                String text = (String) JsonUtils2.getJsonValueByPath(jsonObject2, "attrs/text/text".split("/"));
                if ("开始".equals(text) || "结束".equals(text)) {
                    Integer x = (Integer) JsonUtils2.getJsonValueByPath(jsonObject2, "position/x".split("/")) + defX;
                    Integer y = (Integer) JsonUtils2.getJsonValueByPath(jsonObject2, "position/y".split("/")) + defY;
                    Integer width = (Integer) JsonUtils2.getJsonValueByPath(jsonObject2, "size/width".split("/"));
                    Integer height = (Integer) JsonUtils2.getJsonValueByPath(jsonObject2, "size/height".split("/"));
                    Object graphObject = graph.insertVertex(parent, null, text, x, y, width, height, "whiteSpace=wrap;labelWidth=60;" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_ELLIPSE);
                }
            }
        }

        // Closes the update opened before the vertex loops. The view is then validated so every
        // insert is laid out.
        graph.getModel().endUpdate();
        System.out.println(graph.toString());
        // 将所有的改变渲染到前端界面
        graph.getView().validate();
        return graph;
    }

    //创建并插入节点
    public Object createInsertVertex(mxGraph graph, JSONObject jsonObject, Integer defX, Integer defY, StatusEnum status) {
        // 默认父节点  不显示根节点
        Object parent = graph.getDefaultParent();
        // Builds one mxGraph vertex from a JSON cell, shifted by defX and defY, and returns it.
        // Shapes other than the two circle kinds, custom-rect and image produce no vertex, and
        // null is returned.
        String shapeValue = jsonObject.get("shape").toString();
        Object graphObject = null;
        switch (shapeValue) {
            case "custom-circle":
            case "custom-circle1":
                String text = (String) JsonUtils2.getJsonValueByPath(jsonObject, "attrs/text/text".split("/"));
                String title = (String) JsonUtils2.getJsonValueByPath(jsonObject, "attrs/title/text".split("/"));
                String idValue = jsonObject.get("id").toString();
                Integer x = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "position/x".split("/")) + defX;
                Integer y = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "position/y".split("/")) + defY;
                Integer width = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/"));
                Integer height = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/"));
                // A known status sets the label's fontColor from fillColorArr, so an overdue node
                // gets index 3. Without a status, start and end circles shrink to half size,
                // centred in their box and without text: 60 by 60 at (100, 100) becomes 30 by 30
                // at (115, 115). Other circles keep full size and text.
                if (status != null) {
                    String fontColor = "fontColor=" + fillColorArr[status.ordinal()] + ";";
                    graphObject = graph.insertVertex(parent, idValue, text, x, y, width, height, "whiteSpace=wrap;labelWidth=60;" + fontColor + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_ELLIPSE);
                } else if ("开始".equals(text) || "结束".equals(text)) {
                    //开始或者结束
                    graphObject = graph.insertVertex(parent, idValue, "", x + width / 4, y + height / 4, width / 2, height / 2, "whiteSpace=wrap;labelWidth=60;" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_ELLIPSE);
                } else {
                    graphObject = graph.insertVertex(parent, idValue, text, x, y, width, height, "whiteSpace=wrap;labelWidth=60;" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_ELLIPSE);
                }
                break;
            case "custom-rect":
                String label = (String) JsonUtils2.getJsonValueByPath(jsonObject, "attrs/label/textWrap/text".split("/"));
                String idValueRect = jsonObject.get("id").toString();
                Integer xRect = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "position/x".split("/")) + defX;
                Integer yRect = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "position/y".split("/")) + defY;
                Integer widthRect = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "size/width".split("/"));
                Integer heightRect = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/"));
                // Rects show only their wrapped label text, with no fill and no stroke. A status
                // adds a fontColor to that text.
                if (status != null) {
                    String fontColor = "fontColor=" + fillColorArr[status.ordinal()] + ";";
                    graphObject = graph.insertVertex(parent, idValueRect, label, xRect, yRect, widthRect, heightRect, "whiteSpace=wrap;labelWidth=60;fillColor=none;strokeWidth=0;" + fontColor);
                } else {
                    graphObject = graph.insertVertex(parent, idValueRect, label, xRect, yRect, widthRect, heightRect, "whiteSpace=wrap;labelWidth=60;fillColor=none;strokeWidth=0");
                }
                break;
            case "image":
                String labelImg = "";
                String idImg = jsonObject.get("id").toString();
                Integer xImg = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "position/x".split("/")) + defX;
                Integer yImg = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "position/y".split("/")) + defY;
                // Images become a 2-wide bar with the template's height and a 1-wide stroke, and
                // no label.
                Integer widthImg = 2;
                Integer heightImg = (Integer) JsonUtils2.getJsonValueByPath(jsonObject, "size/height".split("/"));
                graphObject = graph.insertVertex(parent, idImg, labelImg, xImg, yImg, widthImg, heightImg, "whiteSpace=wrap;labelWidth=60;strokeWidth=1;");
                break;
        }
        return graphObject;
    }

    //创建文字
    public void createText(mxGraph graph, String title, Integer x, Integer y, Integer width, Integer height) {
        // 默认父节点  不显示根节点
        Object parent = graph.getDefaultParent();
        // Adds a 20-high text vertex with no fill or stroke, as wide as the given box and 5 below
        // its bottom edge.
        Object graphObject = null;
        //插入文字
        graphObject = graph.insertVertex(parent, "", title, x, y + height + 5, width, 20, "whiteSpace=wrap;labelWidth=60;fillColor=none;strokeWidth=0");
    }
}
