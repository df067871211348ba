/*
 * Runs a TCP server on port 8989 that turns lines of text from clients into XML files. After
 * construction a caller must run the inner SocketListener, which accepts connections and hands
 * each socket to a HandleSocket on a new thread. Each handler reads lines until the client closes,
 * splits records on commas and fields on @@, and passes them to BuildXMLDoc or batchBuildXMLDoc.
 * Those write to a fixed file path, so every message replaces the previous output, and clientNum
 * is shared by all handlers.
 */
package com.code.bcp.common;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class Server {
    ServerSocket server;
    /**
     * Each handler increments it and nothing here decrements it, so the printed number is a
     * running total of connections.
     */
    static AtomicInteger clientNum = new AtomicInteger();//记录客户端连接服务器数量
    /**
     * Every accepted socket is appended here and nothing in this class removes one.
     */
    List<Socket> clientConnection = new ArrayList<>();//记录客户端的连接请求。

    public Server() {
        try {
            //服务器时常在线等待，现开启socket端口
            server = new ServerSocket(8989);
            System.out.println("服务器已经启动");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("服务器启动失败");
        }
    }

    //开启listener类,接受多个Socket的连接请求
    public class SocketListener implements Runnable {
        public void run() {
            try {
                while (null != server) {
                    // accept blocks until a client connects; any IOException ends the whole accept
                    // loop, not just one connection.
                    Socket client = server.accept();
                    //不停的加入连接，只要多个客户端过来连接
                    clientConnection.add(client);
                    HandleSocket hs = new HandleSocket(client);
                    // One thread per client, so a slow client does not hold up the others.
                    new Thread(hs).start();
                }
            } catch (IOException e) {
                System.out.println("客户连接服务器失败");
            }
        }
    }

    class HandleSocket implements Runnable {
        Socket client;

        HandleSocket(Socket client) {
            this.client = client;
        }

        public void run() {
            try {
                clientNum.incrementAndGet();
                //获取读取客户端数据流
                InputStream is = client.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                System.out.println("第" + clientNum + "个客户端连接进入服务器");
                boolean flag = true;
                String s = "";
                do {
                    // readLine returns null once the client closes its side, which makes this the
                    // last pass.
                    s = br.readLine();
                    if (s != null && s.indexOf("HTTP") != -1) {
                        System.out.println("接受到一个客户端消息11：" + s);
                    }
                    String arr[] = new String[15];
                    String batchArr[][] = null;
                    // A line exactly equal to true is skipped; any other non-null line is parsed.
                    if (s == null || !s.equals("true")) {
                        if (s != null && s.indexOf(",") == -1) {
                            // Fields past the 15th are dropped and unfilled slots stay null; for
                            // a@@b@@c, arr holds a, b, c and then twelve nulls.
                            for (int i = 0; i < s.split("@@").length && i < arr.length; i++) {
                                arr[i] = s.split("@@")[i];
                            }
                            BuildXMLDoc(arr);
                        } else if (s != null) {
                            // Each comma-separated record gets a 15-slot row; a@@b,c builds the
                            // rows a, b, nulls and c, nulls.
                            batchArr = new String[s.split(",").length][15];
                            for (int i = 0; i < s.split(",").length; i++) {
                                for (int k = 0; k < s.split(",")[i].split("@@").length && k < batchArr[i].length; k++) {
                                    batchArr[i][k] = s.split(",")[i].split("@@")[k];
                                }
                            }
                            batchBuildXMLDoc(batchArr);
                        }
                    }
                    flag = s != null;
                } while (flag);
                br.close();
                client.close();
            } catch (IOException e) {
                System.out.println("有一个客户断开与服务器的连接");
            }
        }

    }

    //构建XML
    public void BuildXMLDoc(String arr[]) {
        // Writes one book element with one name element per array slot, so the handler's 15-slot
        // arrays always give 15 names.
        Element root = new Element("books").setAttribute("count", "true");
        Document Doc = new Document(root);
        Element elements = new Element("book");
        for (int i = 0; i < arr.length; i++) {
            elements.addContent(new Element("name").setText(arr[i]));
        }
        root.addContent(elements);
        Format format = Format.getPrettyFormat();
        XMLOutputter XMLOut = new XMLOutputter(format);
        // The fixed path is truncated and rewritten on each call, so only the latest single-record
        // message is kept; write errors are printed and swallowed.
        try (FileOutputStream out = new FileOutputStream("c:/books.xml")) {
            XMLOut.output(Doc, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //构建批量XML
    public void batchBuildXMLDoc(String arr[][]) {
        Element root = new Element("books").setAttribute("count", "true");
        Document Doc = new Document(root);
        for (int i = 0; i < arr.length; i++) {
            Element id = new Element("id");
            // num holds the record's position in the batch, starting at 0.
            id.setAttribute("num", i + "");
            for (int k = 0; k < arr[i].length; k++) {
                id.addContent(new Element("name").setText(arr[i][k]));
            }
            root.addContent(id);
        }
        Format format = Format.getPrettyFormat();
        XMLOutputter XMLOut = new XMLOutputter(format);
        // Rewritten on every batch message, in the same way as books.xml.
        try (FileOutputStream out = new FileOutputStream("c:/batchBooks.xml")) {
            XMLOut.output(Doc, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
