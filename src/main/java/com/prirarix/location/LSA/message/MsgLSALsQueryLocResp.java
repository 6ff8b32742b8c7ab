/*
 * Decodes and builds a response message about an MU's building and floor. Decode copies the MU MAC
 * from the header and reads the payload that follows it. When the PDU subcode equals the encode
 * subcode, it first Base64-decodes the payload. It then reads the code and subcode, and for codes
 * 7, 9 and 12 passes the rest to resolve. resolve reads a fixed 48-byte block of IDs, floats and
 * doubles, followed by four strings, each a length byte and its UTF-8 bytes. serialize writes the
 * header and then every field in that same order whatever the code, so the two methods must change
 * together.
 */
package com.prirarix.location.LSA.message;

import com.prirarix.location.LSA.tools.DataChanger;

import it.sauronsoftware.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 查询无结果：6 <br>
 * 下发指纹库响应：7 <br>
 * 上线位置查询上报：9 <br>
 * 查询有结果：12
 *
 *        LS联动  Controller-LSA  <br>
 *
 */
public class MsgLSALsQueryLocResp extends MsgLSA {
    private final Logger logger = Logger.getLogger(MsgLSALsQueryLocResp.class.getName().toLowerCase());
    public static final byte DOWNFINGERRESP = 0x07;//下发指纹库响应
    public static final byte LOCATIONRESP=0x09;//上线时的位置查询响应
    /**
     * Code 6 has no case in Decode's switch, so such a payload sets only code_private and
     * subcode_private.
     */
    public static final byte NOLOCRESULT=0x06;//查询无结果
    public static final byte HASLOCRESULT=12;  //查询有结果
    /**
     * Defaults to DOWNFINGERRESP, so an object serialized without setCode_private sends code 7.
     */
    private byte code_private = DOWNFINGERRESP; //LSA协议中payload的code字段
    private byte subcode_private = 0; //LSA协议中payload的subcode字段
    private byte[] mumac = new byte[CommonSize.SIZE_MAC]; 
    private int mapid=0;//建筑图层ID
    private int buildingid=0;//建筑物ID
    /**
     * Written and read in this order, 4 bytes each: x, y, z, width, height, direction.
     */
    private float x=0,y=0,z=0,width=0,height=0,direction=0;//不用 垂直偏移，宽，高，建筑朝向
    /**
     * 8 bytes each, following the six floats.
     */
    private double inertialx=0,inertialy=0;//惯性中心X,Inertialy;
    /**
     * These four fields start non-empty, so serialize on a fresh object writes their default text
     * rather than empty strings.
     */
    private String buildingname="buildingname"; //名称长度和实际建筑名称
    private String url="url"; //联动服务器地址长度和URL地址;
    private String floorname="floorname"; //楼层名称长度和楼层名称;22.本层实体标识符
    private String poiname="poiname"; //保留字节长度和保留 //23.保留
    /**
     * Unlike the MU-management message, only the PDU code is set here; the length is set during
     * serialize.
     */
    public MsgLSALsQueryLocResp(byte[] data,int offset) {
        super(data,offset);
        super.setPDUCode(MsgLSAPDU.MSGLSA_PDU_LS_QUERYRESP);
    }
    //解析
    @Override
    public void Decode(byte[] data1,int offset) {
        // A buffer with fewer than 24 bytes from offset returns before any field changes.
        if(data1.length<offset+24) return;
        System.arraycopy(data1, offset+8, mumac, 0, CommonSize.SIZE_MAC);  
        ByteArrayInputStream payload=null;
        try {
            payload=new ByteArrayInputStream(data1);
            payload.skip(offset+MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH); //跳过pdu的前22个字节
            short payloadLen = getPayloadLengthforDecode(data1,offset);        
            if(payloadLen<0) return;
            byte[] payloadData=new byte[payloadLen];
            int readcount=payload.read(payloadData, 0, payloadLen); //读出payload数据
            if(readcount!=payloadLen) return;
            // Only this exact subcode value triggers Base64 decoding. Any other value leaves the
            // payload raw and the encode flag unchanged.
            if(getPDUSubCode()==MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE) {
                payloadData=Base64.decode(payloadData);
                this.setEncode(true);
            }
            // Code and subcode are both needed before a layout can be chosen.
            if(payloadData.length<2) return;
            
            code_private=payloadData[0];
            subcode_private=payloadData[1];
            // All three handled codes share one layout starting after the code and subcode bytes.
            switch (code_private) {
            case DOWNFINGERRESP:
                resolve(payloadData, 2);
                break;
            case LOCATIONRESP:
                resolve(payloadData,2);
                break;
            case HASLOCRESULT:
                resolve(payloadData,2);
                break;
            default:
                break;
            }
            
        } catch (Exception e) {
            logger.log(Level.WARNING, "[MsgLSALsQueryLocResp] Decode("+Arrays.toString(data1)+") fail:"+e.toString());
            e.printStackTrace();
        }
        finally {
            // Closing is done here so it happens on both the normal and the exception path.
            if (payload!=null) {
                try {
                    payload.close();
                } catch (Exception e) {
                    logger.log(Level.WARNING, "[MsgLSALsQueryLocResp] "+e.toString());
                    e.printStackTrace();
                }
            }
            try {
                payload.close();
            } catch (Exception e) {
                logger.log(Level.WARNING, "[MsgLSALsQueryLocResp] "+e.toString());
                e.printStackTrace();
            }
        }
        
   
    }
    
    /**
     * resolve needs 48 bytes after offset for the fixed block: two ints (8 bytes), six floats (24)
     * and two doubles (16). With fewer bytes it returns and every field stays unchanged. It reads
     * with a moving offset, so each value depends on the size of the ones before it.
     */
    private void resolve(byte[] data,int offset) {
       if(offset<0 || data.length-offset<48) return;
       byte[] fourbytes=new byte[4];
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       mapid=DataChanger.bytesToInt(fourbytes);
     
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       buildingid=DataChanger.bytesToInt(fourbytes);
       
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       x=DataChanger.bytesToFloat(fourbytes);
       
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       y=DataChanger.bytesToFloat(fourbytes);
       
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       z=DataChanger.bytesToFloat(fourbytes);
       
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       width=DataChanger.bytesToFloat(fourbytes);
       
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       height=DataChanger.bytesToFloat(fourbytes);
       
       System.arraycopy(data, offset, fourbytes, 0, 4);
       offset=offset+4;
       direction=DataChanger.bytesToFloat(fourbytes);
       
       byte[] eightbytes=new byte[8];
       System.arraycopy(data, offset, eightbytes, 0, 8);
       offset=offset+8;
       inertialx=DataChanger.bytesToDouble(eightbytes);
       
       System.arraycopy(data, offset, eightbytes, 0, 8);
       offset=offset+8;
       inertialy=DataChanger.bytesToDouble(eightbytes);
       
       // Each string is one unsigned length byte followed by that many bytes. If the data ends
       // before a string starts, that string and the ones after it keep their previous values.
       if(offset>=data.length) return;
       // The & 0xFF keeps the length unsigned; for example, byte 0xC8 gives 200 rather than -56.
       int namelength=data[offset] & 0xFF;
       offset=offset+1;
       // A length larger than the bytes left stops parsing. For example, a length of 10 with 4
       // bytes remaining leaves this string and the following ones unchanged.
       if(namelength>data.length-offset) return;
       byte[] datad = new byte[namelength];
       System.arraycopy(data, offset, datad, 0, namelength);
       offset=offset+namelength;
       // UTF-8 is used here, matching what serialize writes.
       buildingname=new String(datad, StandardCharsets.UTF_8);
       
       if(offset>=data.length) return;
       int urllength=data[offset] & 0xFF;
       offset=offset+1;
       if(urllength>data.length-offset) return;
       datad = new byte[urllength];
       System.arraycopy(data, offset, datad, 0, urllength);
       offset=offset+urllength;
       url=new String(datad, StandardCharsets.UTF_8);
       
       if(offset>=data.length) return;
       int floorlength=data[offset] & 0xFF;
       offset=offset+1;
       if(floorlength>data.length-offset) return;
       datad = new byte[floorlength];
       System.arraycopy(data, offset, datad, 0, floorlength);
       offset=offset+floorlength;
       floorname=new String(datad, StandardCharsets.UTF_8);
       
       if(offset>=data.length) return;
       int poilength=data[offset] & 0xFF;
       offset=offset+1;
       if(poilength>data.length-offset) return;
       datad = new byte[poilength];
       System.arraycopy(data, offset, datad, 0, poilength);
       // offset is not advanced after the last string, so any trailing bytes are ignored.
       poiname=new String(datad, StandardCharsets.UTF_8);
        
        
    }

    @Override
    public byte[] serialize() {
        MsgLSAPDU mypdu=super.getPDU();
        if (isEncode()) {
            super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_ENCODE);
        }else {
            super.setPDUSubCode(MsgLSAPDU.MSGLSA_PDU_SUBCODE_NOENCODE);
        }
        super.setPDUMuMac(mumac);
        // The request ID parsed by the parent is copied back into the header, so a decoded message
        // keeps its ID when serialized again.
        mypdu.setRequestID(super.getRequestID());
        byte[] pdudata=mypdu.serialize();
        
        ByteArrayOutputStream resout=new ByteArrayOutputStream(1472);
        DataOutputStream resdata=new DataOutputStream(resout);
        byte[] sendData=null;
        ByteArrayOutputStream resout2=null;
        DataOutputStream resdata2 =null;
        try {
            
            resdata.write(pdudata, 0 ,MsgLSAPDU.MSGLSA_PDU_HEAD_LENGTH);//头部PDU
            resout2=new ByteArrayOutputStream(1024);
            resdata2=new DataOutputStream(resout2);
            // DataOutputStream writes the numbers big-endian, in the same order that resolve reads
            // them.
            resdata2.writeByte(code_private);
            resdata2.writeByte(subcode_private); //默认订阅成功
            resdata2.writeInt(mapid);
            resdata2.writeInt(buildingid);
            resdata2.writeFloat(x);
            resdata2.writeFloat(y);
            resdata2.writeFloat(z);
            resdata2.writeFloat(width);
            resdata2.writeFloat(height);
            resdata2.writeFloat(direction);
            resdata2.writeDouble(inertialx);
            resdata2.writeDouble(inertialy);
            // Each string is written as a length byte followed by its UTF-8 bytes. writeByte keeps
            // only the low 8 bits of the length, and Decode reads back at most 255, so each string
            // must encode to 255 bytes or fewer to round-trip.
            byte[] buildingdata=buildingname.getBytes("utf-8");

            resdata2.writeByte(buildingdata.length);//长度
            resdata2.write(buildingdata);
            buildingdata=url.getBytes("utf-8");
            resdata2.writeByte(buildingdata.length);//长度
            resdata2.write(buildingdata);
            buildingdata=floorname.getBytes("utf-8");
            resdata2.writeByte(buildingdata.length);//长度
            resdata2.write(buildingdata);
            buildingdata=poiname.getBytes("utf-8");
            resdata2.writeByte(buildingdata.length);//长度
            resdata2.write(buildingdata);
            byte[] payload;
            payload=resout2.toByteArray();
            // Only the payload is Base64-encoded; the header written above stays raw.
            if (isEncode()) {
                //base64编码发送
                payload = Base64.encode(payload);
            }
            resdata.write(payload, 0, payload.length);
            
            sendData=resout.toByteArray();
            // This is called with the full frame once its size is known, so the header length can
            // be set from it.
            this.setDataLengthforSerialize(sendData);//LSA PDU报文头长度
            // A frame over 1472 bytes returns null; the finally block still runs and closes the
            // streams.
            if(sendData.length>1472) return null; //太大不发送
            
        } catch (Exception e) {
            logger.log(Level.WARNING,"[MsgLSALsQueryLocResp] "+"serialize() fail{"+e.toString()+"}");
            e.printStackTrace();
            // This returns null unless the failure happened after sendData was assigned.
            return sendData;
        }
        finally {
            // Closing a stream backed by a byte array frees nothing outside memory, but both
            // closes are guarded so that one failure does not skip the other.
            if (resdata!=null) {
                try {
                    resdata.close();
                } catch (IOException e) {
                    logger.log(Level.WARNING, "[MsgLSALsQueryLocResp] "+e.toString());
                    e.printStackTrace();
                }
            }
            if (resdata2!=null) {
                try {
                    resdata2.close();
                } catch (IOException e) {
                    logger.log(Level.WARNING, "[MsgLSALsQueryLocResp] "+e.toString());
                    e.printStackTrace();
                }
            }
        }
        
        // Reached only when the frame fits within the size limit.
        return sendData;
        
    }

    public byte getCode_private() {
        return code_private;
    }

    /**
     * serialize writes the full layout for any code, including NOLOCRESULT, even though Decode
     * parses that layout only for codes 7, 9 and 12.
     */
    public void setCode_private(byte code_private) {
        this.code_private = code_private;
    }

    public byte getSubcode_private() {
        return subcode_private;
    }

    public void setSubcode_private(byte subcode_private) {
        this.subcode_private = subcode_private;
    }

    public byte[] getMumac() {
        return mumac;
    }

    /**
     * The array given must have at least CommonSize.SIZE_MAC bytes, because Decode copies that
     * many into it before its try block.
     */
    public void setMumac(byte[] mumac) {
        this.mumac = mumac;
    }

    public int getMapid() {
        return mapid;
    }

    public void setMapid(int mapid) {
        this.mapid = mapid;
    }

    public int getBuildingid() {
        return buildingid;
    }

    public void setBuildingid(int buildingid) {
        this.buildingid = buildingid;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public double getInertialx() {
        return inertialx;
    }

    public void setInertialx(double inertialx) {
        this.inertialx = inertialx;
    }

    public double getInertialy() {
        return inertialy;
    }

    public void setInertialy(double inertialy) {
        this.inertialy = inertialy;
    }

    public String getBuildingname() {
        return buildingname;
    }

    /**
     * Must not be null: serialize calls getBytes on it, and the resulting exception makes
     * serialize return null. The same holds for setUrl, setFloorname and setPoiname.
     */
    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }

    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }
    
    


}
