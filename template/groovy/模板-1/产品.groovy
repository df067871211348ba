// 标签模板「产品标签」：由C001Print传入的m绘制标签，返回BufferedImage。用Groovy2Label转为.label后放入template/moban/模板-1
import com.code.bcp.common.CLabelMarker
import java.awt.Font

def label = new CLabelMarker(80, 60)
label.setFont("SansSerif", Font.BOLD, 26)
label.drawString("产品标签", 0, 80, 6, CLabelMarker.Align.CENTER)
label.drawLine(2, 8, 78, 8)
label.setFont("SansSerif", Font.PLAIN, 20)
def y = 13
[["设 备 码", m.M], ["设备类型", m.NAME], ["所属单位", m.S], ["责 任 人", m.zrPeople], ["涉密属性", m.secretPro], ["资产属性", m.valuePro], ["计量属性", m.numPro]].each { caption, value ->
    label.drawString(caption, 3, y)
    label.drawString(value ?: "", 22, 52, y, CLabelMarker.Align.LEFT)
    y += 5
}
if (m.UID) {
    label.drawImage(m.UID, 56, 12, 20, 20)
}
if (m.M1D) {
    label.drawImage(m.M1D, 3, y, 50, 8)
}
return label.getBufferedImage()
