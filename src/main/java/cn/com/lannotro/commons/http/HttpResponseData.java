package cn.com.lannotro.commons.http;

import cn.com.lannotro.commons.io.StreamUtil;

import java.io.InputStream;

public class HttpResponseData
{
    private InputStream is;
    private String responseData;

    public HttpResponseData(InputStream is)
    {
        this.is = is;
    }

    /**
     * Returns the binary data of the http response
     * 
     * @return
     */
    public InputStream getStream()
    {
        return this.is;
    }

    /**
     * Returns the string data of the http response
     * 
     * @return
     */
    public String getResponseData()
    {
        if (this.responseData == null)
        {
            this.responseData = StreamUtil.streamToString(is);
        }
        return this.responseData;
    }
}
