// 标签模板「合同标签」：由C001Print传入的m绘制标签，返回BufferedImage。用Groovy2Label转为.label后放入template/moban/模板-1
import com.code.bcp.common.CLabelMarker
import java.awt.Font

def label = new CLabelMarker(80, 60)
label.setFont("SansSerif", Font.BOLD, 26)
label.drawString("合同标签", 0, 80, 6, CLabelMarker.Align.CENTER)
label.drawLine(2, 8, 78, 8)
label.setFont("SansSerif", Font.PLAIN, 20)
def y = 13
[["合同编号", m.W], ["采购企业", m.NAME], ["供 应 商", m.S], ["采购编号", m.proDuctEnt], ["供应编号", m.proDuctNum]].each { caption, value ->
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
