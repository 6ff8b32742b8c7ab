/*
 * Turns JSON text from the web service into GIS entity objects: buildings with their floors,
 * floors, POIs and POI categories, navigation path points, floor update records, area outlines,
 * user locations, user roles and a region check. Public methods build a JSONArray or JSONObject
 * from the string and hand each element to a private static helper that fills a fresh entity. A
 * building parse runs the attribute helper and then the floor-list helper, which reuses the
 * single-floor helper. Most fields are copied only when their key is present and not JSON null, so
 * otherwise the entity keeps its own default. Parse errors are caught rather than thrown, so
 * callers get a partly filled object or list; parseBuildingList alone returns null when its own
 * parse fails.
 */
package com.prirarix.webservice.gis.serviceimpl;

import com.prirarix.webservice.gis.entity.Building;
import com.prirarix.webservice.gis.entity.BuildingUpdate;
import com.prirarix.webservice.gis.entity.Floor;
import com.prirarix.webservice.gis.entity.LocationInfo;
import com.prirarix.webservice.gis.entity.POI;
import com.prirarix.webservice.gis.entity.POICategory;
import com.prirarix.webservice.gis.entity.PointScale;
import com.prirarix.webservice.gis.entity.RegionIDCheck;
import com.prirarix.webservice.gis.entity.UserInfo;
import com.prirarix.webservice.gis.service.JSONAction;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用 org.json jar 包解析
 */
public class JSONActionImpl implements JSONAction {

    /**
     * Shared instance handed out by getJSONAction; it starts null and is set on the first call.
     */
    private static JSONAction singelObj = null;

    // singleton pattern
    private JSONActionImpl() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * private constructor means no other code can make another.
     */
    public static JSONAction getJSONAction() {
        if (singelObj == null) {
            singelObj = new JSONActionImpl();
        }
        return singelObj;
    }

    /**
     * JSONObject 解析楼宇的简单数据成员
     */
    private static void parseBuildingSimpleAttr(JSONObject buildingObj,
            Building building) {
        // Every key is tested with isNull first, which is true both when the key is missing and
        // when it holds JSON null, so an absent key leaves the Building field as it was instead of
        // throwing.
        try {
            if (!buildingObj.isNull("buildingID"))
                building.setBuildingID(buildingObj.getInt("buildingID"));
            if (!buildingObj.isNull("city"))
                building.setCity(buildingObj.getString("city"));
            if (!buildingObj.isNull("citySpelling"))
                building.setCitySpelling(buildingObj.getString("citySpelling"));
            if (!buildingObj.isNull("areaCode"))
                building.setAreaCode(buildingObj.getInt("areaCode"));
            if (!buildingObj.isNull("buildingName"))
                building.setBuildingName(buildingObj.getString("buildingName"));
            if (!buildingObj.isNull("buildingSpelling"))
                building.setBuildingSpelling(buildingObj
                        .getString("buildingSpelling"));
            // Coordinates arrive as doubles and are narrowed to float, so a value such as
            // 12.345678901 is kept as roughly 12.345679, about seven significant digits.
            if (!buildingObj.isNull("latitude"))
                building.setLatitude((float) buildingObj
                        .getDouble("latitude"));
            if (!buildingObj.isNull("longitude"))
                building.setLongitude((float) buildingObj
                        .getDouble("longitude"));
            if (!buildingObj.isNull("floorNum"))
                building.setFloorNum(buildingObj.getInt("floorNum"));
            if (!buildingObj.isNull("direction"))
                building.setDirection((float) buildingObj
                        .getDouble("direction"));
            if (!buildingObj.isNull("regionID"))
                building.setRegionID(buildingObj.getInt("regionID"));
            if (!buildingObj.isNull("regionName"))
                building.setRegionName(buildingObj.getString("regionName"));
            if (!buildingObj.isNull("regionName"))
                building.setRegionSpelling(buildingObj.getString("regionName"));
            if (!buildingObj.isNull("isOutdoor"))
                building.setIsOutdoor(buildingObj.getInt("isOutdoor"));

        } catch (JSONException e) {
            // Reached when a value has the wrong kind, such as a non-numeric string under
            // buildingID; fields read before it stay set, the remaining keys are skipped, and the
            // exception does not reach the caller.
            e.printStackTrace();
            System.err.println("parse building fail, buildingID: "
                    + building.getBuildingID() + ";" + e.getStackTrace());
        }
    }

    /**
     * JSONObject 解析楼宇的楼层
     */
    private static void parseBuildingFloor(JSONObject floorListObj, Floor floor) {
        // Same key-by-key pattern as the building attributes, filling one Floor; buildingID ties
        // the floor back to the building it belongs to.
        try {
            if (!floorListObj.isNull("floorID"))
                floor.setFloorID(floorListObj.getInt("floorID"));
            if (!floorListObj.isNull("buildingID"))
                floor.setBuildingID(floorListObj.getInt("buildingID"));
            if (!floorListObj.isNull("floorName"))
                floor.setFloorName(floorListObj.getString("floorName"));
            if (!floorListObj.isNull("floorNameCH"))
                floor.setFloorNameCH(floorListObj.getString("floorNameCH"));
            if (!floorListObj.isNull("height"))
                floor.setHeight((float) floorListObj.getDouble("height"));
            if (!floorListObj.isNull("width"))
                floor.setWidth((float) floorListObj.getDouble("width"));
            if (!floorListObj.isNull("floorType"))
                floor.setFloorType(floorListObj.getString("floorType"));
            if (!floorListObj.isNull("mapURL"))
                floor.setMapURL(floorListObj.getString("mapURL"));
            if (!floorListObj.isNull("routeCompleted"))
                floor.setRouteCompleted(floorListObj.getInt("routeCompleted"));
            if (!floorListObj.isNull("isParkingFloor"))
                floor.setIsParkingFloor(floorListObj.getInt("isParkingFloor"));
        } catch (JSONException e) {
            // As with buildings, a type error keeps the fields already set and skips the rest of
            // this floor only.
            e.printStackTrace();
            System.err.println("parse build floor fail, floorID: "
                    + floor.getFloorID() + ";" + e.getStackTrace());
        }
    }

    /**
     * JSONObject 解析楼宇的楼层list
     */
    private static void parseBuildingFloorList(JSONObject buildingObj,
            Building building) {
        // Created before parsing so that floors read before an error are still attached to the
        // building at the end.
        ArrayList<Floor> floorList = new ArrayList<Floor>();
        try {
            // A missing or null floorList returns before setFloorList is reached, so the Building
            // keeps whatever floor list it already had rather than getting an empty one.
            if (buildingObj.isNull("floorList")) {
                System.err.println("no floorList");
                return;
            }
            // getJSONArray throws when the value is present but is not an array, which lands in
            // the catch and attaches an empty list.
            JSONArray fArray = buildingObj.getJSONArray("floorList");
            if (fArray != null) {
                for (int i = 0; i < fArray.length(); i++) {
                    // An element that is not an object throws here and ends the loop; floors
                    // already added are kept.
                    JSONObject floorObj = fArray.getJSONObject(i);
                    Floor floor = new Floor();
                    parseBuildingFloor(floorObj, floor);
                    floorList.add(floor);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println("parse building floor list fail: "
                    + e.getStackTrace());
        }
        // Runs after success and after a caught exception alike, so the list set here may be
        // partial.
        building.setFloorList(floorList);
    }

    /**
     * JSONObject 解析POI
     */
    private static void parsePOI(JSONObject poiObj, POI poi) {
        // Fills one POI; the id comes from the lowercase key poiid while floorID keeps its
        // capitals, numeric coordinates are narrowed to float, and transMatrix and points are kept
        // as raw strings.
        try {
            if (!poiObj.isNull("poiid"))
                poi.setPOIID(poiObj.getInt("poiid"));
            if (!poiObj.isNull("floorID"))
                poi.setFloorID(poiObj.getInt("floorID"));
            if (!poiObj.isNull("x"))
                poi.setX((float) poiObj.getDouble("x"));
            if (!poiObj.isNull("y"))
                poi.setY((float) poiObj.getDouble("y"));
            if (!poiObj.isNull("floorName"))
                poi.setFloorName(poiObj.getString("floorName"));
            if (!poiObj.isNull("name"))
                poi.setName(poiObj.getString("name"));
            if (!poiObj.isNull("nameSpelling"))
                poi.setNameSpelling(poiObj.getString("nameSpelling"));
            if (!poiObj.isNull("address"))
                poi.setAddress(poiObj.getString("address"));
            if (!poiObj.isNull("phoneNum"))
                poi.setPhoneNum(poiObj.getString("phoneNum"));
            if (!poiObj.isNull("url"))
                poi.setURL(poiObj.getString("url"));
            if (!poiObj.isNull("news"))
                poi.setNews(poiObj.getString("news"));
            if (!poiObj.isNull("type"))
                poi.setType(poiObj.getString("type"));
            if (!poiObj.isNull("category"))
                poi.setCategory(poiObj.getString("category"));
            if (!poiObj.isNull("displevel"))
                poi.setDisplevel(poiObj.getInt("displevel"));
            if (!poiObj.isNull("svgW"))
                poi.setSvgW(poiObj.getInt("svgW"));
            if (!poiObj.isNull("svgH"))
                poi.setSvgH(poiObj.getInt("svgH"));
            if (!poiObj.isNull("shapeType"))
                poi.setShapeType(poiObj.getString("shapeType"));
            if (!poiObj.isNull("vbX"))
                poi.setVbX((float) poiObj.getDouble("vbX"));
            if (!poiObj.isNull("vbY"))
                poi.setVbY((float) poiObj.getDouble("vbY"));
            if (!poiObj.isNull("vbH"))
                poi.setVbH((float) poiObj.getDouble("vbH"));
            if (!poiObj.isNull("vbW"))
                poi.setVbW((float) poiObj.getDouble("vbW"));
            if (!poiObj.isNull("transMatrix"))
                poi.setTransMatrix(poiObj.getString("transMatrix"));
            if (!poiObj.isNull("points"))
                poi.setPoints(poiObj.getString("points"));
        } catch (JSONException e) {
            // A bad value stops this POI part-way; the caller still adds it to its list with the
            // fields read so far.
            e.printStackTrace();
            System.err.println("parse POI fail, POOID: " + poi.getPOIID() + ";"
                    + e.getStackTrace());
        }
    }

    @Override
    public ArrayList<LocationInfo> parseUserLocList(String userLocListContent) {

        // The keys read here are floorid, x and y, with floorid in lowercase unlike the floorID
        // used for floors and POIs.
        final ArrayList<LocationInfo> userLocInfoList = new ArrayList<LocationInfo>();
        try {
            // Content that is not a JSON array is swallowed silently by the catch below and an
            // empty list is returned.
            JSONArray uLocListArray = new JSONArray(userLocListContent);
            for (int i = 0; i < uLocListArray.length(); i++) {
                JSONObject uLocObj = uLocListArray
                        .getJSONObject(i);
                // The LocationInfo is added only after its fields are read; a failing field ends
                // the whole loop without logging, so that entry and all later ones are dropped.
                LocationInfo locInfo = new LocationInfo();
                if (uLocObj != null) {
                    if (!uLocObj.isNull("floorid"))
                        locInfo.setFloorId(uLocObj.getInt("floorid"));
                    if (!uLocObj.isNull("x"))
                        locInfo.setLocX((float) uLocObj.getDouble("x"));
                    if (!uLocObj.isNull("y"))
                        locInfo.setLocY((float) uLocObj.getDouble("y"));
                }
                userLocInfoList.add(locInfo);
            }
        } catch (Exception e) {
        }
        return userLocInfoList;
    }

    /**
     * JSONObject 解析POI 类别
     */
    private static void parsePOICategory(JSONObject categoryObj,
            POICategory category) {
        // Reads the id plus category and type strings, each with a matching _zn key; a type error
        // is logged and swallowed like in the other helpers.
        try {
            if (!categoryObj.isNull("id"))
                category.setId(categoryObj.getInt("id"));
            if (!categoryObj.isNull("category"))
                category.setCategory(categoryObj.getString("category"));
            if (!categoryObj.isNull("category_zn"))
                category.setCategory_zn(categoryObj.getString("category_zn"));
            if (!categoryObj.isNull("type"))
                category.setType(categoryObj.getString("type"));
            if (!categoryObj.isNull("type_zn"))
                category.setType_zn(categoryObj.getString("type_zn"));
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println("parse POICategory fail, ID: "
                    + category.getId() + ";" + e.getStackTrace());
        }
    }

    @Override
    public ArrayList<POICategory> parsePOICategoryList(String categoryListContent) {

        final ArrayList<POICategory> categoryList = new ArrayList<POICategory>();
        try {
            // Content that is not a JSON array yields an empty list; an error part-way through
            // yields the categories parsed before it.
            JSONArray listArray = new JSONArray(categoryListContent);
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject categoryObj = listArray.getJSONObject(i);
                if (categoryObj != null) {
                    POICategory pCategory = new POICategory();
                    parsePOICategory(categoryObj, pCategory);
                    categoryList.add(pCategory);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return categoryList;
    }

    @Override
    public ArrayList<Building> parseBuildingList(String buildingListContent) {

        final ArrayList<Building> buildingList = new ArrayList<Building>();
        try {

            // Unlike the other list parsers, a failure here returns null, so callers must check
            // for null; errors inside one building's fields are caught by the helpers and never
            // reach this catch.
            JSONArray listArray = new JSONArray(buildingListContent);
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject buildObj = listArray.getJSONObject(i);
                if (buildObj != null) {
                    Building building = new Building();
                    // Both helpers write into the same Building; the floor helper touches only its
                    // floor list.
                    parseBuildingSimpleAttr(buildObj, building);
                    parseBuildingFloorList(buildObj, building);
                    buildingList.add(building);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
            return null;
        }
        return buildingList;

    }

    @Override
    public Building parseBuilding(String buildingContent) {
        // Created outside the try so a malformed string still yields a Building with default
        // fields rather than null.
        Building building = new Building();
        try {
            JSONObject buildObj = new JSONObject(buildingContent);
            parseBuildingSimpleAttr(buildObj, building);
            parseBuildingFloorList(buildObj, building);
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return building;
    }

    @Override
    public ArrayList<Floor> parseFloorList(String floorListContent) {
        ArrayList<Floor> floorList = new ArrayList<Floor>();
        try {
            // Content that is not an array gives an empty list; a non-object element ends the loop
            // and keeps the floors before it.
            JSONArray fArray = new JSONArray(floorListContent);

            for (int i = 0; i < fArray.length(); i++) {
                JSONObject floorObj = fArray.getJSONObject(i);
                if (floorObj != null) {
                    Floor floor = new Floor();
                    parseBuildingFloor(floorObj, floor);
                    floorList.add(floor);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return floorList;
    }

    @Override
    public Floor parseFloor(String floorContent) {
        // Returned even when the string is not a JSON object, in which case no field has been set.
        Floor floor = new Floor();
        try {
            JSONObject floorObj = new JSONObject(floorContent);
            parseBuildingFloor(floorObj, floor);
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return floor;
    }

    @Override
    public ArrayList<POI> parsePOIList(String poiListContent) {
        ArrayList<POI> poiList = new ArrayList<POI>();
        try {
            // Each element goes through the same per-POI helper as single POIs; a failing element
            // ends the loop and keeps the earlier POIs.
            JSONArray poiArray = new JSONArray(poiListContent);
            for (int i = 0; i < poiArray.length(); i++) {
                JSONObject poiObj = poiArray.getJSONObject(i);
                if (poiObj != null) {
                    POI poi = new POI();
                    parsePOI(poiObj, poi);
                    poiList.add(poi);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return poiList;
    }

    @Override
    public POI parsePOI(String poiContent) {
        POI poi = new POI();
        try {
            JSONObject poiObj = new JSONObject(poiContent);
            // Calls the private static overload that takes a JSONObject; Java picks it by argument
            // type, so this is not recursion.
            parsePOI(poiObj, poi);
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return poi;
    }

    @Override
    public ArrayList<PointScale> getNavigatePath(String pathContent) {

        final ArrayList<PointScale> pointList = new ArrayList<PointScale>();
        try {
            JSONArray pathArray = new JSONArray(pathContent);
            for (int i = 0; i < pathArray.length(); i++) {
                JSONObject pathObj = pathArray.getJSONObject(i);
                if (pathObj != null) {
                    // No isNull guards here: scaleX, scaleY, floor, floorID, passbyPOI,
                    // dist2nextPoint and direction are all required, and any missing or null one
                    // throws, ending the loop with only the earlier points returned.
                    PointScale pscale = new PointScale(
                            (float) pathObj.getDouble("scaleX"),
                            (float) pathObj.getDouble("scaleY"));
                    pscale.setFloor(pathObj.getInt("floor")); // 楼层数字
                    pscale.setFloorID(pathObj.getInt("floorID")); // 楼层ID
                    /** 路过标志物对象。 */
                    POI passbyPOI = new POI();
                    // passbyPOI must be a JSON object, though its inner fields stay optional
                    // because parsePOI checks each one.
                    JSONObject poiObj = pathObj.getJSONObject("passbyPOI");
                    parsePOI(poiObj, passbyPOI);
                    pscale.setpassbyPOI(passbyPOI);
                    // getInt on a fractional distance such as 12.7 gives 12, since org.json
                    // narrows the number to int.
                    pscale.setdist2nextPoint(pathObj.getInt("dist2nextPoint")); // 路程
                    pscale.setDirection(pathObj.getString("direction")); // 方向
                    pointList.add(pscale);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return pointList;
    }

    @Override
    public ArrayList<BuildingUpdate> parseFloorUpdateList(
            String floorUpdateListContent) {

        // Each array element is a per-floor update record held in a BuildingUpdate; errors inside
        // one record are handled by parseFloorUpdate.
        final ArrayList<BuildingUpdate> floorUpdateList = new ArrayList<BuildingUpdate>();
        try {
            JSONArray floorUpdateArray = new JSONArray(floorUpdateListContent);
            for (int i = 0; i < floorUpdateArray.length(); i++) {
                JSONObject buildObj = floorUpdateArray
                        .getJSONObject(i);
                if (buildObj != null) {
                    BuildingUpdate floorUpdate = new BuildingUpdate();
                    parseFloorUpdate(buildObj, floorUpdate);
                    floorUpdateList.add(floorUpdate);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.err.println(e.getStackTrace());
        }
        return floorUpdateList;
    }

    /**
     * The keys here are all lowercase: floorid, buildingid, regionid and updatetime.
     */
    private static void parseFloorUpdate(JSONObject floorUpObj,
            BuildingUpdate floorUpdate) {
        try {
            if (!floorUpObj.isNull("floorid"))
                floorUpdate.setFloorid(floorUpObj.getInt("floorid"));
            if (!floorUpObj.isNull("buildingid"))
                floorUpdate.setBuildingid(floorUpObj.getInt("buildingid"));
            if (!floorUpObj.isNull("regionid"))
                floorUpdate.setRegionid(floorUpObj.getInt("regionid"));
            // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
            // IllegalArgumentException otherwise, which is why the catch takes Exception and not
            // just JSONException.
            if (!floorUpObj.isNull("updatetime"))
                floorUpdate.setUpdatetime(Timestamp.valueOf(floorUpObj
                        .getString("updatetime")));
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("parse floor err, ID: "
                    + floorUpdate.getBuildingid() + ";" + e.getStackTrace());
        }
    }

    @Override
    public ArrayList<POI> parseFloorAreaInfoList(String areaInfoListContent) {

        // Reuses POI as the holder but reads only the id, floor, name and shape keys, leaving
        // address, category, coordinates and the other POI fields unset.
        final ArrayList<POI> areaInfoList = new ArrayList<POI>();
        try {
            final JSONArray areaInfoArray = new JSONArray(areaInfoListContent);

            for (int i = 0; i < areaInfoArray.length(); i++) {
                final JSONObject areaInfoObj = areaInfoArray
                        .getJSONObject(i);
                if (areaInfoObj != null) {
                    POI areaInfo = new POI();

                    if (!areaInfoObj.isNull("poiid"))
                        areaInfo.setPOIID(areaInfoObj.getInt("poiid"));
                    if (!areaInfoObj.isNull("floorID"))
                        areaInfo.setFloorID(areaInfoObj.getInt("floorID"));
                    if (!areaInfoObj.isNull("name"))
                        areaInfo.setName(areaInfoObj.getString("name"));

                    if (!areaInfoObj.isNull("svgW"))
                        areaInfo.setSvgW(areaInfoObj.getInt("svgW"));
                    if (!areaInfoObj.isNull("svgH"))
                        areaInfo.setSvgH(areaInfoObj.getInt("svgH"));
                    if (!areaInfoObj.isNull("shapeType"))
                        areaInfo.setShapeType(areaInfoObj.getString("shapeType"));

                    if (!areaInfoObj.isNull("vbX"))
                        areaInfo.setVbX((float) areaInfoObj.getDouble("vbX"));
                    if (!areaInfoObj.isNull("vbY"))
                        areaInfo.setVbY((float) areaInfoObj.getDouble("vbY"));
                    if (!areaInfoObj.isNull("vbH"))
                        areaInfo.setVbH((float) areaInfoObj.getDouble("vbH"));
                    if (!areaInfoObj.isNull("vbW"))
                        areaInfo.setVbW((float) areaInfoObj.getDouble("vbW"));

                    if (!areaInfoObj.isNull("transMatrix"))
                        areaInfo.setTransMatrix(areaInfoObj
                                .getString("transMatrix"));

                    if (!areaInfoObj.isNull("points"))
                        areaInfo.setPoints(areaInfoObj.getString("points"));
                    areaInfoList.add(areaInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("parse areainfo err; " + e.getStackTrace());
        }
        return areaInfoList;
    }

    @Override
    public UserInfo parseUserList(String userInfoListContent) {
        // Reads a single JSON object, not an array; regionIDSet is kept as the raw string without
        // being split.
        final UserInfo userInfo = new UserInfo();
        try {
            final JSONObject userInfoObj = new JSONObject(userInfoListContent);
            if (!userInfoObj.isNull("roleID"))
                userInfo.setRoleID(userInfoObj.getInt("roleID"));
            if (!userInfoObj.isNull("regionIDSet"))
                userInfo.setRegionIDSet(userInfoObj.getString("regionIDSet"));

        } catch (Exception e) {
        }
        // Failures above are swallowed without logging, so the result carries whatever fields were
        // set before the error.
        return userInfo;
    }

    @Override
    public RegionIDCheck parseRegionIDCheck(String regionIDCheckContent) {
        // regionid is read as an int and stored as its decimal string, so 42 becomes "42"; a
        // missing key leaves the field unset and any error is swallowed silently.
        final RegionIDCheck rIDCheck = new RegionIDCheck();
        try {
            JSONObject rIDCheckObj = new JSONObject(regionIDCheckContent);
            if (!rIDCheckObj.isNull("regionid"))
                rIDCheck.setRegionid(String.valueOf(rIDCheckObj.getInt("regionid")));
        } catch (Exception e) {

        }
        return rIDCheck;
    }

}
